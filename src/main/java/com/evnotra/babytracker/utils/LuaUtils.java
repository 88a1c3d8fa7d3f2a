/*
 * Helpers around the LuaJava stack API: create global tables, write keyed or 1-based indexed
 * entries into them, and read a 1-based array table back into a Java list. Each writer pushes the
 * table, pushes the value, stores it and pops the table again, so the Lua stack ends as it
 * started. The numeric readers return 0 for null or for anything that is not a Lua number.
 */
package com.evnotra.babytracker.utils;

import java.util.ArrayList;
import java.util.List;

import org.keplerproject.luajava.LuaException;
import org.keplerproject.luajava.LuaObject;
import org.keplerproject.luajava.LuaState;

public class LuaUtils {

    /**
     * 在某个LuaState里申请一块table内存
     *
     * @param luaState LuaState
     * @param tableId  table名
     */
    public static LuaObject newLuaTable(LuaState luaState, String tableId) {
        luaState.newTable();
        // setGlobal pops the new table and binds it to tableId, replacing any global of that name;
        // getLuaObject then refers to that global.
        luaState.setGlobal(tableId);
        return luaState.getLuaObject(tableId);
    }

    public static void setField2(LuaObject table, String fieldKey, Object objValue) throws LuaException {
        table.push();
        table.getLuaState().pushObjectValue(objValue);
        // Index -2 is the table under the pushed value; setField stores the value and pops it,
        // leaving only the table for the pop below.
        table.getLuaState().setField(-2, fieldKey);
        table.getLuaState().pop(1);
    }

    // 下标从1开始
    public static void setIndex(LuaObject table, Object objValue, int index) throws LuaException {
        table.push();
        table.getLuaState().pushObjectValue(objValue);
        // rawSetI writes the slot directly without consulting a metatable.
        table.getLuaState().rawSetI(-2, index);
        table.getLuaState().pop(1);
    }

    /**
     * @param luaState LuaState
     * @param tableId  table名
     * @param list     内容
     * @param <T>      支持基本类型和luajava转换的类型
     */
    public static <T> LuaObject newLuaArray(LuaState luaState, String tableId, List<T> list) {
        LuaObject luaTable = newLuaTable(luaState, tableId);
        int i = 1;
        for (T item : list) {
            try {
                setIndex(luaTable, item, i);
                // The index advances only after a successful write, so a failed item leaves no
                // gap: for [a, b, c] with b failing, c lands at index 2.
                i++;
            } catch (LuaException e) {
                e.printStackTrace();
            }
        }
        return luaTable;
    }

    public static ArrayList<LuaObject> toList(LuaObject luaTable) {
        //添加一个对luaTable的判空及luaTable类型判断
        ArrayList<LuaObject> list = new ArrayList<>();
        if (luaTable == null || !luaTable.isTable()) return list;

        int index = 1;
        // luaTable下标从1开始；读取出错时从当前下标重试
        while (true) {
            try {
                // Reading stops at the first nil, so a table holding entries at 1 and 3 yields
                // only the entry at 1.
                for (LuaObject item; !(item = luaTable.getLuaState().getLuaObject(luaTable, index)).isNil(); index++) {
                    list.add(item);
                }
                return list;
            } catch (LuaException e) {
                e.printStackTrace();
            }
        }
    }

    public static long toLong(LuaObject luaObject) {
        // Conversion truncates toward zero: 3.9 gives 3 and -3.9 gives -3.
        return Double.valueOf(toDouble(luaObject)).longValue();
    }

    public static int toInt(LuaObject luaObject) {
        return Double.valueOf(toDouble(luaObject)).intValue();
    }

    public static double toDouble(LuaObject luaObject) {
        //lua的number类型统一为Double类型，需要改成自己的类型
        return luaObject != null && luaObject.isNumber() ? luaObject.getNumber() : 0;
    }

}
