/*
 * Shows a lesson book's detail screen: title with a new or recommend tag, cover, chapter count,
 * intro, reading progress and a tappable chapter catalog. onCreate reads the Books passed through
 * launch, and every onResume refills the views from it plus a serialized MyBook cached in the
 * app's files directory under the book id. Reading either opens LessonReadingActivity with the
 * cached MyBook, or first downloads the book JSON on a worker thread, builds a MyBook with
 * BookBuilder, saves it to the same cache file and hands it to the main thread through a Handler.
 * The "MyBook", "Capter" and "BookID" extras are what the reader screen receives.
 */
package com.evnotra.crazy.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.onekeyshare.ShareCrazy;
import cn.sharesdk.sina.weibo.SinaWeibo;

import com.evnotra.crazy.R;
import com.evnotra.crazy.entity.Books;
import com.evnotra.crazy.entity.MyBook;
import com.evnotra.crazy.https.ApiUrls;
import com.evnotra.crazy.https.HttpClient;
import com.evnotra.crazy.https.ImageLoader;
import com.evnotra.crazy.utils.Constant;
import com.evnotra.crazy.utils.DensityUtil;
import com.evnotra.crazy.utils.DialogUtils;
import com.evnotra.crazy.utils.JsonUtils;
import com.evnotra.crazy.utils.MoneyUtil;
import com.evnotra.crazy.views.BookBuilder;
import com.evnotra.crazy.widget.DefineProgressDialog;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OptionalDataException;
import java.io.StreamCorruptedException;
import java.util.ArrayList;
import java.util.Map;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 课程详情
 */
public class LessonDetailActivity extends BaseFragmentActivity {
    private TextView tvBookTitle;
    private ImageView ivBookImg;
    private TextView tvBookCapNum;
    private Button btnRead;
    private TextView tvLastRead;
    private TextView tvBookIntro;
    private LinearLayout llCatalogContainer;
    /**
     * Book metadata taken from the "Book" extra; fillValueToView, readBook and the download thread
     * all read it.
     */
    private Books book;
    /**
     * Cached copy of the downloaded book, reloaded from disk by fillValueToView and readBook, so
     * it reflects what the reader saved since the last visit.
     */
    private MyBook myBook;

    /**
     * Stores the book under the "Book" extra, which onCreate reads back with getSerializableExtra.
     */
    public static void launch(Context context,Books b) {
        Intent intnet=new Intent(context,LessonDetailActivity.class);
        intnet.putExtra("Book",b);
        if(!(context instanceof Activity)){
            // Android requires this flag when an activity is started from a context that is not an
            // Activity, such as the application context.
            intnet.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intnet);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_lesson_detail);
        findViewById(R.id.ll_main);
        setTopBar();
        initUI();
        // book is read after initUI, but fillValueToView only runs from onResume, which comes
        // after onCreate, so the field is set by then.
        book=(Books)getIntent().getSerializableExtra("Book");
    }

    @Override
    public void initUI() {
        tvBookTitle=(TextView)findViewById(R.id.tv_book_title);
        ivBookImg=(ImageView)findViewById(R.id.iv_book_img);
        tvBookCapNum=(TextView)findViewById(R.id.tv_book_cap_num);
        btnRead=(Button)findViewById(R.id.btn_read);
        btnRead.setOnClickListener(this);
        tvLastRead=(TextView)findViewById(R.id.tv_last_read);
        tvBookIntro=(TextView)findViewById(R.id.tv_book_intro);
        llCatalogContainer=(LinearLayout)findViewById(R.id.ll_catalog_container);
    }

    @Override
    protected void onResume() {
        // Without the extra, the views keep whatever the layout defines.
        if(book!=null){
            fillValueToView();
        }
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * 显示界面的内容
     */
    private void fillValueToView() {
        // Reloaded on every resume so progress saved by the reader shows when the user comes back.
        myBook=getBookFromCache(book.getBook_id());
        int reededChapterNum=0;
        Vector<String> readedCapInfo=new Vector<>();
        if(myBook!=null){
            // An empty page list leaves reededChapterNum at 0, which selects the "开始阅读" state
            // below.
            if(myBook.pages.size()!=0){
                reededChapterNum=lastReadedCapter(myBook);
            }
            // readedCapter holds zero-based chapter positions as strings, matched against
            // String.valueOf(i) in the catalog loop.
            readedCapInfo=myBook.readedCapter;
        }

        Drawable drawable = null;
        if (book.getIs_new() == 1) {
            drawable = getResources().getDrawable(R.drawable.lesson_icon_new);
        }
        // Checked second, so when both flags are 1 the recommend icon replaces the new icon; with
        // neither flag the drawable stays null.
        if (book.getIs_recommend() == 1) {
            drawable = getResources().getDrawable(R.drawable.lesson_icon_recommend);
        }
        tvBookTitle.setText(MoneyUtil.buildTagText(book.getTitle(), drawable));
        if(!TextUtils.isEmpty(book.getCover())){
            ImageLoader
                    .getInstance().load(book.getCover())
                    .placeholder(R.drawable.lesson_cover_defaul_pic)
                    .error(R.drawable.lesson_cover_defaul_pic)
                    .into(ivBookImg);
        }else{
            ivBookImg.setImageResource(R.drawable.lesson_cover_defaul_pic);
        }
        tvBookCapNum.setText("共"+book.getChapters()+"节");
        tvBookIntro.setText("     "+book.getIntro());
        // reededChapterNum is one-based from lastReadedCapter; 0 means no progress to show.
        if(reededChapterNum==0){
            btnRead.setText("开始阅读");
            // INVISIBLE rather than GONE keeps the label's space so the layout does not shift.
            tvLastRead.setVisibility(View.INVISIBLE);
        }else{
            btnRead.setText("继续阅读");
            tvLastRead.setVisibility(View.VISIBLE);
            tvLastRead.setText("上次已读:第"+reededChapterNum+"节");
        }
        // Cleared first because this runs on every resume and would otherwise append a second
        // catalog.
        llCatalogContainer.removeAllViews();
        // The catalog length comes from the title list, not from getChapters, which is only shown
        // as text.
        for(int i=0,size=book.getCapterTitleList().size();i<size;i++){
            // attachToRoot is false so the row gets layout params from the container but is added
            // explicitly below.
            View contentView= LayoutInflater.from(this).inflate(R.layout.item_book_capter,llCatalogContainer,false);
            TextView tvTitle = (TextView) contentView.findViewById(R.id.tv_item_capter_title);
            String text=book.getCapterTitleList().get(i);
            boolean isReadThisCap=false;
            if(readedCapInfo.contains(String.valueOf(i))){
                isReadThisCap=true;
            }
            int color=isReadThisCap?R.color.gray:R.color.black;
            tvTitle.setTextColor(getResources().getColor(color));
            tvTitle.setText(text);
            tvTitle.setCompoundDrawablesWithIntrinsicBounds((isReadThisCap?R.drawable.classroom_contents_section_read:R.drawable.classroom_contents_section),0,0,0);
            // A final copy of the loop index for the anonymous listener; it is passed as a
            // zero-based chapter position.
            final int index=i;
            contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    doClickCapter(index);
                }
            });
            llCatalogContainer.addView(contentView);
            // The first row hides its divider line so the list does not start with a separator.
            if(i==0){
                contentView.findViewById(R.id.tv_item_line).setVisibility(View.GONE);
            }
        }

    }



    /**
     * 上次阅读到的章节
     */
    private int lastReadedCapter(MyBook book) {
        // Walks the chapter start pages in getIndex from last to first and returns the one-based
        // number of the last start at or below lastPage; e.g. index [0, 5, 12] with lastPage 7
        // fails at 12, matches 5 and returns 2. With one or no entries it returns 0.
        if(book.getIndex().size()<=1){return 0;}
        for(int i=book.getIndex().size()-1;i>=0;i--){
            if(book.lastPage>=book.getIndex().get(i)){
                return (i+1);
            }
        }
        return 0;
    }

    /**
     * 点击章节
     */
    private void doClickCapter(int index) {
        readBook(index);
    }

    /**
     * 分享
     */
    public void doShareIt(View view) {
        // Opens the ShareCrazy dialog with the book's title, share text and share URL; the
        // callback runs once a platform is chosen.
        final String shareText=book.getShare();
        final String shareUrl=book.getShareUrl();
        Log.d("test",("url"+shareUrl));
        ShareCrazy.showShareDialog(getContext(), book.getTitle(), shareText, shareUrl, new ShareContentCustomizeCallback() {
                            @Override
                            public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
                                Map<String, String> value = new ArrayMap<>(1);
                                value.put("好孕课堂分享", platform.getName());
                                // Logs an analytics event recording which platform was picked.
                                MobclickAgent.onEvent(getContext(), "分享", value);
                                if (SinaWeibo.NAME.equals(platform.getName())) {
                                    // Only for Sina Weibo the URL is appended to the text, so the
                                    // link is carried in the text itself.
                                    paramsToShare.setText(shareText + shareUrl);
                                }
                            }
                        }, "好孕课堂");
    }

    @Override
    public void onClick(View v) {
        // Only the read button is handled here; other ids fall through without action.
        switch (v.getId()){
            case R.id.btn_read:
                // -1 means no chapter was picked and is forwarded unchanged as the Capter extra.
                readBook(-1);
                break;
        }
    }

    /**
     * 阅读点击开始阅读
     */
    private void readBook(int capter){
        // The cache is checked again at click time; a cached book opens at once, otherwise it is
        // downloaded first.
        myBook=getBookFromCache(book.getBook_id());
        if(myBook!=null){
            //有缓存,跳转
            Intent intent=new Intent(this, LessonReadingActivity.class);
            intent.putExtra("MyBook",myBook);
            intent.putExtra("Capter",capter);
            intent.putExtra("BookID",book.getBook_id());
            //UMENG统计
            int index=(capter<0)?0:capter;
            onTouchUmeng(book.getTitle(),book.getCapterTitleList().get(index));
            startActivity(intent);
        }else{
            //没有缓存,下载
            downLoadBookAndGoRead(book.getBook_id(),capter);
        }

    }

    /**
     * 下载书,下载完毕跳转到阅读界面,进行阅读
     */
    private void downLoadBookAndGoRead(final String bookId, final int chapter) {
        // Shown on the main thread before the worker starts; handleMessage dismisses it on both
        // success and failure.
        final DefineProgressDialog progressDialog=DialogUtils.showProgressDialog(this,null);
        // Created on the main thread with the no-argument constructor, so handleMessage runs on
        // the main thread, where startActivity and the toast can be called.
        final Handler handler=new Handler(){
            @Override
            public void handleMessage(Message msg) {
                DialogUtils.dismissDialog(progressDialog);
                if(msg.what==0){
                    //成功,跳转
                    MyBook mybook = (MyBook)msg.obj;
                    Intent intent=new Intent(getContext(), LessonReadingActivity.class);
                    intent.putExtra("MyBook",mybook);
                    intent.putExtra("Capter",chapter);
                    intent.putExtra("BookID",bookId);
                    startActivity(intent);
                }else{
                    String errorMsg=(String) msg.obj;
                    showToast(errorMsg);
                }
                super.handleMessage(msg);
            }
        };
        Point screenSize=DensityUtil.getScreenSize(this);
        // Built on the main thread and given the screen width and height in pixels before the
        // worker uses it.
        final BookBuilder builder=new BookBuilder(this,screenSize.x,screenSize.y);
        new Thread(new Runnable() {
            @Override
            public void run() {
                Message msg=null;
                // Blocking GET on the worker thread; the query carries the book id and the stored
                // user id.
                String result=HttpClient.getInstance(getContext()).doGet(ApiUrls.LESSON_BOOK_DETAIL+"id="+book.getBook_id()+"&uid="+spfUtil.getUid(),null);
                // An error code of 0 means the payload in the data field can be parsed.
                if(JsonUtils.getErrorCode(result)==0){
                    String content=JsonUtils.getData(result);
                        try {
                            JSONObject object = new JSONObject(content);
                            String title=JsonUtils.getString(object,"title");
                            String share_url=JsonUtils.getString(object,"share_url");
                            ArrayList<String> contentList=new ArrayList<>();
                            ArrayList<String> chapterList=new ArrayList<>();
                            Vector<String> impressive=new Vector<>();
                            Vector<String> impressive_url=new Vector<>();
                            JSONArray array=JsonUtils.getJSONArray(object,"content");
                            // Each content entry adds one item to each of the four lists, so they
                            // stay parallel: entry 3's chapter title, text, share text and share
                            // URL all sit at position 3.
                            for(int i=0,size=array.length();i<size;i++){
                                JSONObject jsonObject=array.getJSONObject(i);
                                String cap_title=JsonUtils.getString(jsonObject,"chapter");
                                chapterList.add(cap_title);
                                String impressiveContent=JsonUtils.getString(jsonObject,"text");
                                contentList.add(impressiveContent);
                                String impressiveText=JsonUtils.getString(jsonObject,"share");
                                impressive.add(impressiveText);
                                String impressiveTextUrl=JsonUtils.getString(jsonObject,"share_url");
                                impressive_url.add(impressiveTextUrl);
                            }
                            // This local book shadows the activity's Books field.
                            MyBook book=builder.build(title,share_url,chapterList,contentList,impressive,impressive_url);
                            // Saved before the message is sent so a later getBookFromCache finds
                            // it; a failed write only prints a stack trace and the reader still
                            // opens.
                            saveBook(bookId,book);
                            msg=handler.obtainMessage(0,book);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // Any what other than 0 is treated as a failure carrying a String
                            // message; Constant.FAILURE is used for both failure paths.
                            msg=handler.obtainMessage(Constant.FAILURE,"数据解析失败!");
                        }
                }else{
                    // On a server error the data field is used as the message text, falling back
                    // to "下载失败" when empty.
                    String msgString=JsonUtils.getData(result);
                    if(TextUtils.isEmpty(msgString)){msgString="下载失败";}
                    msg=handler.obtainMessage(Constant.FAILURE,msgString);
                }
                // Each branch above assigns msg, so one message is sent per download.
                handler.sendMessage(msg);
            }
        }).start();
    }


    /**
     * 从internal cache中取出book
     */
    private MyBook getBookFromCache(String bid) {
        // Same <bookId>.book file name that saveBook writes.
        File file=new File(getFilesDir(),bid+".book");
        if(!file.exists() || !file.isFile()){
            // A missing file or a directory counts as not cached, which makes readBook download
            // the book.
            return null;
        }
        ObjectInputStream oStream = null;
        try {
            oStream = new ObjectInputStream(new FileInputStream(file));
            MyBook book = (MyBook)oStream.readObject();
            return book;
        } catch (StreamCorruptedException e) {
            e.printStackTrace();
            return null;
        } catch (OptionalDataException e) {
            e.printStackTrace();
            return null;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            return null;
        }finally {
            // Runs after the return value is chosen, so the stream is closed on every path.
            if(oStream!=null){
                try {
                    oStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 保存到internal cache
     */
    private void saveBook(String bookid, MyBook book) {
        // FileOutputStream truncates an existing file, so a new download replaces the old copy.
        File file=new File(getFilesDir(),bookid+".book");
        ObjectOutputStream oStream=null;
        try {
            oStream = new ObjectOutputStream(new FileOutputStream(file));
            oStream.writeObject(book);
            oStream.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }finally {
            if(oStream!=null){
                try {
                    oStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void onTouchUmeng(String title,String chapter){
        // Single-entry map keyed by the book title with the chapter title as its value, sent under
        // the "今日待办" event.
        Map<String,String> map=new ArrayMap<>(1);
        map.put(title,chapter);
        MobclickAgent.onEvent(getContext(),"今日待办",map);
    }
}
