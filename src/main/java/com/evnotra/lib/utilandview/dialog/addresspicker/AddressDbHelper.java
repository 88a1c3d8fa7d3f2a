/*
 * Copies a bundled raw SQLite database into the app's database directory and then opens it
 * read-only to answer province and city lookups as AddressBean lists built from ID, Code and name
 * columns. prepareDatabase must run before either query method. Until it opens the file, database
 * stays null and both queries return empty lists. Cities are linked to a province through its ID
 * column, not its Code.
 */
package com.evnotra.lib.utilandview.dialog.addresspicker;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.evnotra.lib.utilandview.R;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * 简单的sqlite操作
 */
public class AddressDbHelper {

    /**
     * Used to resolve the database path and to open the raw resource.
     */
    private Context context;
    /**
     * Null until prepareDatabase opens city6.db, so each query checks it before touching the
     * cursor.
     */
    private SQLiteDatabase database;

    public AddressDbHelper(Context context) {
        this.context = context;
    }

    /**
     * Deletes city5.db if present and copies the raw resource to city6.db only when that file is
     * missing. If the copy throws, the stack trace is printed and the database is opened only if
     * the target file exists.
     */
    public void prepareDatabase() {
        //之前废弃的版本
        File oldFile = context.getDatabasePath("city5.db");
        if (oldFile.exists()) {
            oldFile.delete();
        }

        File targetFile = context.getDatabasePath("city6.db");
        // The copy runs once. Later calls reuse the existing city6.db, so a changed raw resource
        // is not picked up while that file is present.
        if (!targetFile.exists()) {
            try {
                copyRawResource(targetFile);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (targetFile.exists()) {
            // Opened read-only because both queries only read.
            database = SQLiteDatabase.openDatabase(context.getDatabasePath("city6.db").getAbsolutePath(), null, SQLiteDatabase.OPEN_READONLY);
        }
    }

    /**
     * 将raw里的数据库文件 copy 到文件里供获取
     */
    private void copyRawResource(File targetFile) throws IOException {
        //打开数据库文件流
        BufferedInputStream bis = new BufferedInputStream(context.getResources().openRawResource(R.raw.address));
        //创建新的文件
        targetFile.getParentFile().mkdirs();
        // createNewFile returns false when the file already exists, and FileOutputStream then
        // truncates it, so the result is not checked.
        targetFile.createNewFile();
        //输出流
        BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(targetFile));
        int len;
        // read may fill less than the 4 KiB buffer, so only the first len bytes are written each
        // pass.
        byte[] buf = new byte[4 * 1024];
        while ((len = bis.read(buf)) != -1) {//读取到文件尾会返回-1结束循环
            bos.write(buf, 0, len);                //输出读取到的文件到目标目录中
        }
        bos.flush();//刷新一下，防止数据未写入
        bos.close();//关闭流
        bis.close();
    }

    /**
     * 获取所有省份
     */
    @NonNull
    public ArrayList<AddressBean> queryProvinces(boolean skipGAT, boolean skipFori) {
        ArrayList<Integer> skipCodes = new ArrayList<>();
        if (skipGAT) {
            skipCodes.add(AddressBean.CODE_AOMEN);
            skipCodes.add(AddressBean.CODE_HONGKONG);
            skipCodes.add(AddressBean.CODE_TAIWAN);
        }
        if (skipFori) {
            skipCodes.add(AddressBean.CODE_FORI);
        }
        // With skipGAT true and skipFori false, the three codes are joined with commas into a NOT
        // IN clause. With both false, no WHERE clause is added and every T_Province row is
        // returned. The codes are integers, so no quoting is needed.
        String sql = "SELECT * FROM T_Province" + (skipCodes.isEmpty() ? "" : " WHERE Code NOT IN (" + TextUtils.join(",", skipCodes) + ")");
        ArrayList<AddressBean> provinces = new ArrayList<>();
        if (database != null) {
            Cursor cursor = database.rawQuery(sql, null);
            while (cursor.moveToNext()) {
                int id = cursor.getInt(cursor.getColumnIndex("ID"));
                String proName = cursor.getString(cursor.getColumnIndex("ProName"));
                int code = cursor.getInt(cursor.getColumnIndex("Code"));
                provinces.add(new AddressBean(id, code, proName));
            }
            cursor.close();
        }
        return provinces;
    }

    /**
     * 通过省份id查找城市列表
     *
     * @param provinceId 省份id
     */
    @NonNull
    public ArrayList<AddressBean> queryCitysByProvinceId(int provinceId) {
        ArrayList<AddressBean> citys = new ArrayList<>();
        if (database != null) {
            // The province ID is bound as a string argument and matched against ProID. If no rows
            // match, the list comes back empty.
            Cursor cursor = database.rawQuery("select * from T_City where ProID=?", new String[]{provinceId + ""});
            while (cursor.moveToNext()) {
                int id = cursor.getInt(cursor.getColumnIndex("ID"));
                String cityName = cursor.getString(cursor.getColumnIndex("CityName"));
                int code = cursor.getInt(cursor.getColumnIndex("Code"));
                citys.add(new AddressBean(id, code, cityName));
            }
            cursor.close();
        }
        return citys;
    }
}
