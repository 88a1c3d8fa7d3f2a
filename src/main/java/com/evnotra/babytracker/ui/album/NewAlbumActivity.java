/*
 * Form for creating one of four album kinds, chosen by the int passed to launch. initView shows
 * only the rows that kind needs and pre-fills the name and date from locally stored period and
 * baby data. The date picker, the gender picker and the permission screen each write into fields
 * of this activity. onBtnCompleteClicked checks the visible fields, copies the values into a
 * request and sends it behind a dialog; on success it opens AlbumMainActivity.
 */
package com.evnotra.babytracker.ui.album;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.api.ApiFactory;
import com.evnotra.babytracker.api.DialogRequest;
import com.evnotra.babytracker.api.ToastErrorListener;
import com.evnotra.babytracker.base.BaseActivity;
import com.evnotra.babytracker.db.Baby;
import com.evnotra.babytracker.db.Period;
import com.evnotra.babytracker.db.babyinfo.BabyInfoStore;
import com.evnotra.babytracker.db.query.RecordRepository;
import com.evnotra.babytracker.entity.request.MemedaSpaceRequest;
import com.evnotra.babytracker.ui.dialog.DialogDatePickerBottom;
import com.evnotra.babytracker.ui.dialog.DialogGenderPickerBottom;
import com.evnotra.babytracker.utils.CommonUtils;
import com.evnotra.lib.utilandview.helper.DateUtils2;
import com.evnotra.lib.utilandview.helper.StatusBarUtils;
import com.evnotra.lib.utilandview.helper.ToastUtils;
import com.google.gson.JsonElement;

import hirondelle.date4j.DateTime;

public class NewAlbumActivity extends BaseActivity {

    @BindView(R.id.fl_title_bg)
    FrameLayout flTitleBg;
    @BindView(R.id.et_album_name)
    EditText etAlbumName;
    @BindView(R.id.ll_birthday)
    LinearLayout llBirthday;
    @BindView(R.id.ll_predicted)
    LinearLayout llPredicted;
    @BindView(R.id.ll_gender)
    LinearLayout llGender;
    @BindView(R.id.ll_anniversary)
    LinearLayout llAnniversary;
    @BindView(R.id.tv_predicted)
    TextView tvPredicted;
    @BindView(R.id.tv_gender)
    TextView tvGender;
    @BindView(R.id.tv_permission)
    TextView tvPermission;
    @BindView(R.id.tv_birthday)
    TextView tvBirthday;
    @BindView(R.id.tv_anniversary)
    TextView tvAnniversary;

    /**
     * Intent extra key shared by launch and onCreate.
     */
    private static final String ALBUM_TYPE = "albumType";
    /**
     * These values select both the branch in initView and the type string sent in
     * onBtnCompleteClicked.
     */
    public static final int TYPE_PARENTING_ALBUM = 0;   // 亲子相册
    public static final int TYPE_PREGNANCY_ALBUM = 1;   // 孕期纪实
    public static final int TYPE_ANNIVERSARY_ALBUM = 2; // 纪念日
    public static final int TYPE_NOMAL_ALBUM = 3;       // 普通相册

    private int albumType; // 相册类型

    /**
     * Overwritten by onActivityResult once the permission screen closes.
     */
    private int uploadPermission = AlbumPermissionActivity.UPLOAD_PERMISSION_PERMIT; // 默认允许
    private int visitPermission = AlbumPermissionActivity.VISIT_PERMISSION_PERMIT; // 默认允许

    /**
     * Seconds since the epoch, narrowed to int. It starts as now and is replaced in initView by a
     * stored birthday or due date when one applies, and again by each pick in showTimeSelect. It
     * seeds the picker and is sent as the birthday or the first day.
     */
    private int currentTimestamp = (int) (System.currentTimeMillis() / 1000); //现在的时间戳(用于预产期或纪念日)

    public static void launch(Context context, int albumType) {
        Intent intent = new Intent(context, NewAlbumActivity.class);
        // A non-Activity context has no task to start into, so NEW_TASK is needed there.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(ALBUM_TYPE, albumType);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResouce() {
        return R.layout.album_new_album_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra falls back to the plain album.
        albumType = getIntent().getIntExtra(ALBUM_TYPE, TYPE_NOMAL_ALBUM);
        initView();
    }

    private void initView() {

        // All optional rows are hidden first, so each case only has to turn on its own rows.
        llBirthday.setVisibility(View.GONE);
        llGender.setVisibility(View.GONE);
        llPredicted.setVisibility(View.GONE);
        llAnniversary.setVisibility(View.GONE);
        switch (albumType) {
            case TYPE_PARENTING_ALBUM:
                flTitleBg.setBackgroundResource(R.drawable.cjxc_bg_qzxc);
                StatusBarUtils.setStatusBarColor(this, R.color.parenting_album_color, R.color.black, true);

                llBirthday.setVisibility(View.VISIBLE);
                llGender.setVisibility(View.VISIBLE);
                // Fetched for every parenting album but read below only for the baby-name
                // fallback.
                Period period = CommonUtils.getCurrentPeriod();
                // By the note on the assignment below, phase 1 means the due date has passed; in
                // any other phase the fields stay empty and currentTimestamp stays at now.
                if (1 == CommonUtils.getCurrentPhase()) {
                    Baby baby = RecordRepository.getFirstBaby();
                    String babyName = "";
                    // A baby record's name wins and the period's stored baby name is only a
                    // fallback; an empty result leaves the name box untouched.
                    if (baby != null) babyName = baby.getName();
                    else {
                        babyName = period.getBaby_name();
                    }
                    if (!TextUtils.isEmpty(babyName)) etAlbumName.setText(babyName);
                    // The stored birth time is narrowed to int and treated as seconds, matching
                    // formatTimestamp and currentTimestamp.
                    int birthday = (int) BabyInfoStore.getBabyBirthTime();
                    tvBirthday.setText(DateUtils2.formatTimestamp("yyyy年MM月dd日", birthday));
                    currentTimestamp = birthday;//如果已经过预产期了，则取宝宝的生日时间
                }
                break;
            case TYPE_PREGNANCY_ALBUM:
                flTitleBg.setBackgroundResource(R.drawable.cjxc_bg_yqjs);
                StatusBarUtils.setStatusBarColor(this, R.color.pregnancy_album_color, R.color.black, true);

                llPredicted.setVisibility(View.VISIBLE);
                // Only in phase 0 is the due date pre-filled, and the same value goes into the
                // label and into currentTimestamp so the two agree.
                if (CommonUtils.getCurrentPhase() == 0) {
                    int predicted = CommonUtils.getCurrentPeriod().getPregnancy_due();
                    tvPredicted.setText(DateUtils2.formatTimestamp("yyyy年MM月dd日", predicted));
                    currentTimestamp = predicted;//如果还是孕期，则取预产期时间
                }
                break;
            case TYPE_ANNIVERSARY_ALBUM:
                flTitleBg.setBackgroundResource(R.drawable.cjxc_bg_jnr);
                StatusBarUtils.setStatusBarColor(this, R.color.anniversary_album_color, R.color.black, true);
                llAnniversary.setVisibility(View.VISIBLE);
                break;
            case TYPE_NOMAL_ALBUM:
                flTitleBg.setBackgroundResource(R.drawable.cjxc_bg_ptxc);
                StatusBarUtils.setStatusBarColor(this, R.color.nomal_album_color, R.color.black, true);
                break;
        }
    }

    @OnClick
    public void onLlPermissionClicked() {
        // Starts the permission screen for a result; onActivityResult picks up the two codes.
        AlbumPermissionActivity.launch(this, AlbumPermissionActivity.REQUEST_CODE);
    }

    /**
     * The birthday, due-date and anniversary rows all open the same picker, and showTimeSelect
     * decides by albumType which label to fill.
     */
    @OnClick
    public void onLlBirthdayClicked() {
        showTimeSelect();
    }

    @OnClick
    public void onLlGenderClicked() {
        showGenderSelect();
    }

    @OnClick
    public void onLlPredictedClicked() {
        showTimeSelect();
    }

    @OnClick
    public void onLlAnniversaryClicked() {
        showTimeSelect();
    }

    @OnClick
    public void onBtnCompleteClicked() {
        // Trimmed first, so a name made only of spaces counts as empty and nothing is sent.
        String albumName = etAlbumName.getText().toString().trim();
        if (TextUtils.isEmpty(albumName)) {
            ToastUtils.showToast("相册名称未填写");
            return;
        }

        MemedaSpaceRequest request = new MemedaSpaceRequest();
        request.setName(albumName);
        // Each kind checks its own date label, because currentTimestamp always holds a value; only
        // the label shows whether a date was set.
        switch (albumType) {
            case TYPE_PARENTING_ALBUM:
                if (TextUtils.isEmpty(tvBirthday.getText().toString().trim())) {
                    ToastUtils.showToast("宝宝生日未填写");
                    return;
                }
                // tvGender is set only by the gender picker, so a parenting album needs one pick
                // there even though gender defaults to 1.
                if (TextUtils.isEmpty(tvGender.getText().toString().trim())) {
                    ToastUtils.showToast("宝宝性别未填写");
                    return;
                }
                request.setType("baby");

                // 1 if the user picked male or never changed it, otherwise the id the picker
                // returned.
                request.setGender(gender);
                request.setBirthday(currentTimestamp);
                break;
            case TYPE_PREGNANCY_ALBUM:
                if (TextUtils.isEmpty(tvPredicted.getText().toString().trim())) {
                    ToastUtils.showToast("预产期未填写");
                    return;
                }
                request.setType("pregnancy");

                // For pregnancy the due date is sent in the first-day slot, with a fixed pregnancy
                // type of 1.
                request.setFirstday(currentTimestamp);
                request.setPregnancy_type(1);
                break;
            case TYPE_ANNIVERSARY_ALBUM:
                if (TextUtils.isEmpty(tvAnniversary.getText().toString().trim())) {
                    ToastUtils.showToast("我们开始的那一天未填写");
                    return;
                }
                request.setType("couple");
                request.setFirstday(currentTimestamp);
                break;
            // A plain album sends only its name, its type and the two permissions.
            case TYPE_NOMAL_ALBUM:
                request.setType("common");
                break;
        }

        // Sent for every kind: PERMIT unless the permission screen returned other codes, or 0 if
        // the returned Intent lacked the extras.
        request.setUpload_auth(uploadPermission);
        request.setVisit_auth(visitPermission);

        // DialogRequest wraps the call and ToastErrorListener handles errors; only onNext is
        // overridden here.
        ApiFactory.createMemedaSpace(this, request).compose(DialogRequest.newInstance(this)).subscribe(new ToastErrorListener<JsonElement>() {
            @Override
            public void onNext(JsonElement jsonElement) {
                handleResult(jsonElement);
            }

            public void handleResult(JsonElement jsonElement) {
                // Runs the base onNext before moving on to the album list.
                super.onNext(jsonElement);
                AlbumMainActivity.launch(NewAlbumActivity.this);
            }
        });
    }

    /**
     * One picker serves birthday, due date and anniversary; days after today cannot be picked,
     * except for the due date.
     */
    private void showTimeSelect() {
        // Opens at currentTimestamp, so a second pick starts from the last chosen date.
        DialogDatePickerBottom dialog = DialogDatePickerBottom.showBottomListDialog(this, currentTimestamp);
        dialog.setVisibleDay(0);
        // A due date lies in the future, so only the pregnancy picker has no upper bound.
        if (albumType != TYPE_PREGNANCY_ALBUM) {
            dialog.setMaxDate(DateUtils2.today());
        }
        dialog.setOnCallbackListener((year, month, day) -> {

            switch (albumType) {
                case TYPE_PARENTING_ALBUM:
                    tvBirthday.setText(String.valueOf(year + "年" + month + "月" + day + "日"));
                    break;
                case TYPE_PREGNANCY_ALBUM:
                    tvPredicted.setText(String.valueOf(year + "年" + month + "月" + day + "日"));
                    break;
                case TYPE_ANNIVERSARY_ALBUM:
                    tvAnniversary.setText(String.valueOf(year + "年" + month + "月" + day + "日"));
                    break;
            }
            // forDateOnly drops the time of day. The label above is built from the same three ints
            // without padding, so month 3 shows as 3, not as 03 as initView's pattern would show
            // it.
            currentTimestamp = DateUtils2.toUnixSeconds(DateTime.forDateOnly(year, month, day));
        });
    }

    /**
     * Declared here but read by onBtnCompleteClicked; stays 1 (male) until the picker reports
     * another id.
     */
    private int gender = 1; // 性别（1：男，其他：女）

    private void showGenderSelect() {
        // The picker opens with the current choice marked.
        int selectedId = gender;
        DialogGenderPickerBottom dialog =
                DialogGenderPickerBottom.showBottomListDialog(this, selectedId);

        dialog.setTitle("性别");
        dialog.setOnCallbackListener((id) -> {
            gender = id;
            // Any id other than 1 is labelled female, matching the field's rule.
            tvGender.setText(id == 1 ? "男" : "女");
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Matches on the request code only; the result code is not checked.
        if (requestCode == AlbumPermissionActivity.REQUEST_CODE) {
            // A missing extra becomes 0, which matches none of the permission constants.
            uploadPermission = data.getIntExtra(AlbumPermissionActivity.UPLOAD_PERMISSION, 0);
            visitPermission = data.getIntExtra(AlbumPermissionActivity.VISIT_PERMISSION, 0);
        }
    }
}
