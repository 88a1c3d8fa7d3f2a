/*
 * Shows a story record in one of two modes, chosen by isDetail from the inherited id. Detail mode
 * shows one story's title, text and declaration, using the inherited record if it is set and
 * fetching it by id otherwise. Record mode lists shuffled records as chips, offers a change-story
 * button driven by the stored config, and loads a baby picture from today's tips. When the
 * recording timer finishes in record mode, a random word appears one second later in a popup over
 * the picture, and tapping it opens recording or a web page.
 */
package com.evnotra.babytracker.ui.record;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.Space;
import android.widget.TextView;

import butterknife.BindView;

import com.beloo.widget.chipslayoutmanager.ChipsLayoutManager;
import com.evnotra.babytracker.ImageLoader;
import com.evnotra.babytracker.R;
import com.evnotra.babytracker.api.ApiFactory;
import com.evnotra.babytracker.api.ToastErrorListener;
import com.evnotra.babytracker.entity.BabyWord;
import com.evnotra.babytracker.entity.ConfigEntity;
import com.evnotra.babytracker.entity.DailyTipsInfo;
import com.evnotra.babytracker.entity.Record;
import com.evnotra.babytracker.ui.main.view.BabyWordManager;
import com.evnotra.babytracker.ui.other.CommonActivity;
import com.evnotra.babytracker.ui.webview.WebViewFragment;
import com.evnotra.babytracker.utils.CycleCalculator;
import com.evnotra.babytracker.utils.PreferenceStore;
import com.evnotra.lib.utilandview.helper.DisplayUtils;
import com.evnotra.lib.utilandview.helper.TextHelper;

import io.reactivex.Completable;
import io.reactivex.schedulers.Schedulers;

import java.util.Collections;
import java.util.List;

public class RecordFragment extends BaseRecordFragment {

    @BindView(R.id.iv_baby)
    ImageView ivBaby;
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.tv_story_title)
    TextView tvStoryTitle;
    @BindView(R.id.tv_story_content)
    TextView tvStoryContent;
    @BindView(R.id.tv_declare)
    TextView tvDeclare;
    @BindView(R.id.s_top)
    Space sTop;
    @BindView(R.id.fl)
    FrameLayout fl;
    @BindView(R.id.tv_story)
    TextView tvStory;
    @BindView(R.id.tv_change_story)
    TextView tvChangeStory;
    @BindView(R.id.sv_story)
    ScrollView svStory;
    /**
     * Created only in record mode, so loadRecord must not run before initRecordView.
     */
    private RecordAdapter adapter;
    /**
     * Picture URL from today's tips; it stays null if that request fails, which stops finishTimer
     * from showing the popup.
     */
    private String pic;
    /**
     * At most one popup is kept; each new one dismisses the previous one first.
     */
    private PopupWindow babyPW;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // An id of null or "0" selects record mode; any other id selects detail mode.
        if (isDetail()) {
            initDetailView();
            if (record != null) {
                updateDetail(record);
            } else {
                loadRecordDetail();
            }
        } else {
            initRecordView();
            loadRecord();
            loadBabyPic();
        }
    }

    private void loadBabyPic() {
        ApiFactory.getTodayTips(context)
                .subscribe(new ToastErrorListener<DailyTipsInfo>() {
                    @Override
                    public void onNext(DailyTipsInfo dailyTipsInfo) {
                        super.onNext(dailyTipsInfo);
                        pic = dailyTipsInfo.getPic();
                        ImageLoader.with((Activity) context).load(pic).into(ivBaby);
                    }

                    // Empty on purpose, so a failed tips request shows nothing here and pic stays
                    // unset.
                    @Override
                    public void onError(int code, String message) {
                    }
                });
    }

    private void initDetailView() {
        // Detail mode hides the chip list and change-story controls and shows the scrollable story
        // instead.
        sTop.setVisibility(View.GONE);
        sBottom.setVisibility(View.VISIBLE);
        rv.setVisibility(View.GONE);
        tvStory.setVisibility(View.GONE);
        tvChangeStory.setVisibility(View.GONE);
        tvStoryTitle.setVisibility(View.VISIBLE);
        svStory.setVisibility(View.VISIBLE);
    }

    private void initRecordView() {
        adapter = new RecordAdapter(context, null);
        rv.setAdapter(adapter);
        ChipsLayoutManager chipsLayoutManager = ChipsLayoutManager.newBuilder(context).build();
        // Up to three chips per row; the decoration below adds 8dp to the right of each chip and
        // 12dp below it.
        chipsLayoutManager.setMaxViewsInRow(3);
        rv.setLayoutManager(chipsLayoutManager);

        rv.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.set(0, 0, DisplayUtils.dpToPx(8), DisplayUtils.dpToPx(12));
            }
        });

        tvChangeStory.setOnClickListener(v -> {
            ConfigEntity configEntity = PreferenceStore.getConfigEntity();
            // With seeAll equal to 1 the button opens the config's full-list page; otherwise each
            // tap fetches and reshuffles the records again.
            if (isSeeAll(configEntity)) {
                WebViewFragment.launch(getContext(), configEntity.getUrlAll());
            } else {
                loadRecord();
            }
        });

        if (isSeeAll(PreferenceStore.getConfigEntity())) {
            tvChangeStory.setText(PreferenceStore.getConfigEntity().getStory().getText());
        }
    }

    private void loadRecord() {
        ApiFactory.getRecords(context)
                .subscribe(new ToastErrorListener<List<Record>>() {
                    @Override
                    public void onNext(List<Record> records) {
                        super.onNext(records);
                        // Shuffles the received list in place before the adapter gets it, so each
                        // load shows a new order.
                        Collections.shuffle(records);
                        adapter.replaceAll(records);
                    }
                });
    }

    private boolean isSeeAll(ConfigEntity configEntity) {
        return configEntity.getSeeAll() == 1;
    }

    private void loadRecordDetail() {
        ApiFactory.getRecordDetail(context, String.valueOf(id))
                .subscribe(new ToastErrorListener<Record>() {
                    @Override
                    public void onNext(Record record) {
                        super.onNext(record);
                        updateDetail(record);
                    }
                });
    }

    private void updateDetail(Record record) {
        tvStoryContent.setText(record.getContent());
        tvStoryTitle.setText(record.getTitle());
        tvDeclare.setText(record.getDeclare());
    }

    private boolean isDetail() {
        // Compares the id as a string, so "0" counts as no id.
        return this.id != null && !this.id.equals("0");
    }

    private void showClickBabyWord() {
        // The word is picked on an io thread; the delayed post then moves the popup work onto
        // ivBaby's UI thread.
        Completable.fromAction(() -> {
            BabyWord babyWord = BabyWordManager.getInstance().randomFallbackWord();
            // ivBaby is set to null when the view binding is released, so both checks drop work
            // scheduled after the view is gone.
            if (ivBaby == null) {
                return;
            }
            ivBaby.postOnAnimationDelayed(() -> {
                if (ivBaby == null) {
                    return;
                }
                showWhitePopup(babyWord);
            }, 1000);
        }).subscribeOn(Schedulers.io()).subscribe();
    }

    private void showWhitePopup(@NonNull BabyWord babyWord) {
        // No popup is built while the fragment is hidden.
        if (isHidden()) return;
        @SuppressLint("InflateParams")
        View popupView = LayoutInflater.from(getContext()).inflate(R.layout.l_baby_word_popup, null);
        TextView tvPopupText = (TextView) popupView.findViewById(R.id.tv);

        SpannableStringBuilder ssb = new SpannableStringBuilder();
        // Type 4 gets a recording icon in front and opens recording on tap. For any other type
        // with a URL, tapping the popup opens the page.
        if (babyWord.getType() == 4) {
            ssb.append(
                    TextHelper.createSpannable(" ", new ImageSpan(getContext(), R.drawable.home_soundrecording, ImageSpan.ALIGN_BASELINE)))
                    .append(" ");
        }
        ssb.append(babyWord.getContent());
        tvPopupText.setText(ssb);

        // Measuring with 0 specs means unspecified size, so the text reports its natural size
        // before the wrap_content popup is created.
        tvPopupText.measure(0, 0);

        if (babyPW != null) {
            babyPW.dismiss();
        }
        babyPW = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The popup is dismissed before navigating so it does not stay on screen over the next
        // page.
        tvPopupText.setOnClickListener(v -> {
            babyPW.dismiss();
            if (babyWord.getType() == 4) {
                launch(v.getContext());
            } else if (!TextUtils.isEmpty(babyWord.getUrl())) {
                WebViewFragment.launch(v.getContext(), babyWord.getUrl());
            }
        });
        babyPW.setOutsideTouchable(false);
        int[] locationPicXY = new int[2];
        ivBaby.getLocationOnScreen(locationPicXY);

        try {
            if (getActivity() == null) {
                return;
            }
            // Posting waits until ivBaby is laid out, so getHeight returns its real height.
            ivBaby.post(() -> {
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        // Shifts the popup up by the image height plus 20dp, putting its top edge
                        // 20dp above the image's top; for a 300px image, if 20dp is 60px, the
                        // offset is -360.
                        babyPW.showAsDropDown(ivBaby, 0, -ivBaby.getHeight() - DisplayUtils.dpToPx(20),
                                Gravity.CENTER_HORIZONTAL);
                    } else {
                        // The gravity overload of showAsDropDown needs KitKat, so older versions
                        // centre the popup horizontally inside fl instead.
                        babyPW.showAtLocation(fl, Gravity.CENTER_HORIZONTAL, 0, 0);//控制PopupWindow的显示位置
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void startRecord() {
        super.startRecord();
        rv.setVisibility(View.GONE);
        tvChangeStory.setVisibility(View.GONE);
        tvStory.setVisibility(View.GONE);
    }

    @Override
    public void finishTimer(boolean timeUp) {
        super.finishTimer(timeUp);
        // The popup needs record mode, a cycle status other than 4 and a loaded picture; fl is
        // shown only in that case.
        if (!isDetail() && CycleCalculator.getInstance().getCurrentStatus() != 4 && !TextUtils.isEmpty(pic)) {
            showClickBabyWord();
            fl.setVisibility(View.VISIBLE);
        }
    }

    public static void launch(Context context) {
        // Opens this fragment through CommonActivity without an id.
        CommonActivity.launch(context, RecordFragment.class);
    }

    public static void launch(Context context, String id) {
        // The id is passed to CommonRecordActivity as the "id" extra.
        Intent intent = new Intent().putExtra("id", id);
        CommonRecordActivity.launch(context, intent);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_record;
    }

}
