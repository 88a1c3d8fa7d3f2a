/*
 * Lets the user enter the starting details for a life stage and submits them to the server. The
 * three stages are pregnancy (phase 0), an existing baby (phase 1) and any other phase. `launch`
 * packs the stage, a fetus flag, a destination and an optional pregnancy-end record into the
 * Intent, and `onCreate` reads them back. `initView` shows one input section for the stage, and
 * the click handlers fill fields, `initData` and the shared `timeSecond` through bottom pickers
 * and dialogs. `onBtnCommitClicked` validates by phase, then `submitBindAccount` posts `initData`.
 * On success it stores the account, the user and a baby, period or day states, then `jump`
 * navigates and finishes the activity.
 */
package com.evnotra.babytracker.ui.lifestage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.api.ApiFactory;
import com.evnotra.babytracker.api.DialogRequest;
import com.evnotra.babytracker.api.ToastErrorListener;
import com.evnotra.babytracker.base.BaseFragment;
import com.evnotra.babytracker.db.Baby;
import com.evnotra.babytracker.db.Period;
import com.evnotra.babytracker.db.State;
import com.evnotra.babytracker.db.User;
import com.evnotra.babytracker.db.query.RecordRepository;
import com.evnotra.babytracker.db.interfaces.ISyncData;
import com.evnotra.babytracker.entity.BindAccountInfo;
import com.evnotra.babytracker.entity.HospitalEntity;
import com.evnotra.babytracker.entity.request.RequestInitData;
import com.evnotra.babytracker.ui.dialog.DiaglogCityPicker2ragment;
import com.evnotra.babytracker.ui.dialog.DialogBottomPickerFragment;
import com.evnotra.babytracker.ui.dialog.DialogDatePickerBottom;
import com.evnotra.babytracker.ui.dialog.DialogGenderPickerBottom;
import com.evnotra.babytracker.ui.dialog.DialogNumPickerBottom;
import com.evnotra.babytracker.ui.dialog.HeightInputDialogFragment;
import com.evnotra.babytracker.ui.dialog.WeightInputDialogFragment;
import com.evnotra.babytracker.ui.main.view.MainActivity;
import com.evnotra.babytracker.ui.other.CommonActivity;
import com.evnotra.babytracker.utils.CommonUtils;
import com.evnotra.babytracker.utils.PreferenceStore;
import com.evnotra.lib.utilandview.helper.DateUtils2;
import com.evnotra.lib.utilandview.helper.TextHelper;
import com.evnotra.lib.utilandview.helper.ToastUtils;
import com.google.gson.JsonElement;

import hirondelle.date4j.DateTime;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 阶段初始信息编辑
 */
public class EditInitInfoFragment extends BaseFragment {

    /**
     * Intent extra keys, read back in `onCreate`. When `EXTRA_PHASE` is missing, the phase
     * defaults to 1, the existing-baby stage.
     */
    private static final String EXTRA_PHASE = "EXTRA_PHASE";//阶段,0：孕期，1：已有宝宝，其他：备孕
    private static final String EXTRA_EXIST_FETUS = "EXTRA_EXIST_FETUS";//是否有胎
    /**
     * `jump` only has cases for 0 and 1. Any other destination just finishes the hosting activity.
     */
    private static final String EXTRA_WHERE = "EXTRA_WHERE";//完成后跳转 0：主界面，1：人生阶段界面
    private static final String EXTRA_PREGNANCY_END_DATE="EXTRA_PREGNANCY_END_DATE";
    private static final String EXTRA_PREGNANCY_END_REASON="EXTRA_PREGNANCY_END_REASON";

    public static final int GO_TO_MAIN_ACTIVITY = 0;//主界面
    public static final int GO_TO_LIFE_STAGE_ACTIVITY = 1;//人生阶段
    /**
     * `jump` has no case for this value, so the activity only finishes. It also stops
     * `saveBindAccountInfo` from overwriting the stored user phase.
     */
    public static final int GO_TO_CALENDAR_MAIN_ACTIVITY = 2;//日历主界面
    /**
     * One of the three section containers that `initView` toggles. This one is shown when the
     * phase is neither 0 nor 1.
     */
    @BindView(R.id.ll_beginning_pregnancy)
    LinearLayout llBeginningPregnancy;
    @BindView(R.id.tv_cycle_days)
    TextView tvCycleDays;
    @BindView(R.id.tv_blood_days)
    TextView tvBloodDays;
    @BindView(R.id.tv_blood_date)
    TextView tvBloodDate;
    @BindView(R.id.tv_baby_gender)
    TextView tvBabyGender;
    @BindView(R.id.tv_baby_birth)
    TextView tvBabyBirth;
    @BindView(R.id.ll_baby_info)
    LinearLayout llBabyInfo;
    @BindView(R.id.et_baby_name)
    EditText etBabyName;
    @BindView(R.id.ll_pregnancy)
    LinearLayout llPregnancy;
    /**
     * Label of the pregnancy date row. Its current text is reused as the date picker title in
     * phase 0, so it must be switched together with `mCalculateDateOfChildBirth`.
     */
    @BindView(R.id.am_tv_left)
    TextView mTvLeft;
    @BindView(R.id.am_tv_date_of_childbirth)
    TextView mTvDateOfChildbirth;
    @BindView(R.id.am_tv_time_picker)
    TextView mTvTimePicker;
    @BindView(R.id.tv_input_hospital)
    TextView tvInputHospital;
    @BindView(R.id.tv_input_weight)
    TextView mTvInputWeight;
    @BindView(R.id.tv_input_height)
    TextView mTvInputHeight;
    private FragmentActivity activity;
    private User user;
    private int phase;
    private int existFetus;
    private int where;
    /**
     * -1 means no end record was passed in. Only a reason greater than 1 is written to the latest
     * period after a successful submit.
     */
    private int pregnancyEndDate = -1;
    private int pregnancyEndReason = -1;
    /**
     * 1 means male, anything else female. It is set only by the gender picker and is saved on the
     * new `Baby` in phase 1.
     */
    private int gender;
    /**
     * True means the phase 0 date picker selects a due date; false means it selects the last
     * menstrual start. It is flipped by `onTvDateOfChildbirthClicked`.
     */
    private boolean mCalculateDateOfChildBirth = true;
    /**
     * Request body built up across the click handlers and sent unchanged by `submitBindAccount`.
     */
    RequestInitData initData = new RequestInitData();
    /**
     * Unix seconds, shared by every date picker as both the initial selection and the last picked
     * value. The commit step reads it as the birth date or the cycle start, so picking a date
     * anywhere overwrites it.
     */
    private int timeSecond = (int) (System.currentTimeMillis() / 1000);
    /**
     * Default period length in days. It seeds the picker, goes into `initData.blood_days` and sets
     * the offset of the period-end state uploaded for phases 2 and 3.
     */
    private int bloodDays = 5;
    private int cycleDays = 28;


    /**
     * @param phase      0：孕期，1：已有宝宝，其他：备孕
     * @param existFetus 是否有胎
     * @param where      完成后跳转的界面
     */
    public static void launch(Context context, int phase, int existFetus, int where) {
        // Passes -1 for both pregnancy-end extras, meaning there is no end record to store.
        launch(context,phase,existFetus,where,-1,-1);
    }

    /**
     * `CommonActivity` hosts this fragment class and receives the Intent, so `onCreate` reads
     * these extras from the activity's Intent.
     */
    public static void launch(Context context, int phase, int existFetus, int where,int pregnancyEndDate,int pregnancyEndReason) {
        Intent intent = new Intent();
        intent.putExtra(EXTRA_PHASE, phase);
        intent.putExtra(EXTRA_EXIST_FETUS, existFetus);
        intent.putExtra(EXTRA_WHERE, where);
        intent.putExtra(EXTRA_PREGNANCY_END_DATE,pregnancyEndDate);
        intent.putExtra(EXTRA_PREGNANCY_END_REASON,pregnancyEndReason);
        CommonActivity.launch(context, EditInitInfoFragment.class, intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        // When the fragment is not attached, nothing is read and every field keeps its initializer
        // value.
        if (activity == null) return;
        user = RecordRepository.getOrCreateUser();
        phase = activity.getIntent().getIntExtra(EXTRA_PHASE, 1);
        if (phase == 0) {// 孕期 -> 默认取279天后
            // 279 days is 24,105,600 seconds, which still fits in an int. The initial selection
            // becomes a due date, matching `mCalculateDateOfChildBirth` starting as true.
            timeSecond = timeSecond + 279 * 24 * 60 * 60;
        }
        existFetus = activity.getIntent().getIntExtra(EXTRA_EXIST_FETUS, 0);
        where = activity.getIntent().getIntExtra(EXTRA_WHERE, 0);
        pregnancyEndDate = activity.getIntent().getIntExtra(EXTRA_PREGNANCY_END_DATE,-1);
        pregnancyEndReason = activity.getIntent().getIntExtra(EXTRA_PREGNANCY_END_REASON,-1);
        // Makes the window pan instead of resizing when the soft keyboard opens for the text
        // input.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.life_stage_edit_init_info_fragment;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    private void initView() {
        // Exactly one section is visible. Any phase other than 0 or 1 falls into the last branch.
        if (phase == 1) {// 已有宝宝
            llBabyInfo.setVisibility(View.VISIBLE);
            llPregnancy.setVisibility(View.GONE);
            llBeginningPregnancy.setVisibility(View.GONE);
        } else if (phase == 0) {// 孕期
            llBabyInfo.setVisibility(View.GONE);
            llPregnancy.setVisibility(View.VISIBLE);
            llBeginningPregnancy.setVisibility(View.GONE);
        } else {// 备孕
            llBabyInfo.setVisibility(View.GONE);
            llPregnancy.setVisibility(View.GONE);
            llBeginningPregnancy.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.tv_baby_birth)
    public void onTvBabyBirthClicked() {
        // All three date rows share `showDatePicker`, which picks its title, limits and target
        // view from `phase`.
        showDatePicker();
    }


    @OnClick(R.id.tv_baby_gender)
    public void onTvBabyGenderClicked() {
        DialogGenderPickerBottom
                .showBottomListDialog(getActivity(), gender)
                .setTitle("性别")
                .setOnCallbackListener((gender) -> {
                    // The lambda parameter shadows the field, so `this.` is needed to keep the
                    // choice for the later `Baby` record.
                    this.gender = gender;//1男，其他女
                    tvBabyGender.setText(gender == 1 ? "男" : "女");
                });
    }


    @OnClick(R.id.tv_blood_date)
    public void onTvBloodDateClicked() {
        showDatePicker();
    }

    @OnClick(R.id.tv_blood_days)
    public void onTvBloodDaysClicked() {
        // Starts at the current `bloodDays` and limits the left column to 1..14 days. Only the
        // left value is used on save.
        DialogNumPickerBottom
                .showBottomListDialog(context, bloodDays, 0)
                .setLeftMax(14).setLeftMin(1)
                .setTitle("月经来潮平均天数").setVisibleRightNum(8)
                .setOnCallbackListener(new DialogNumPickerBottom.NumPickerListener() {
                    @Override
                    public void onSave(int left, int right) {
                        bloodDays = left;
                        tvBloodDays.setText(String.valueOf(left + "天"));
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    @OnClick(R.id.tv_cycle_days)
    public void onTvCycleDaysClicked() {
        // Same picker as the period length, here limited to 15..180 days and writing `cycleDays`.
        DialogNumPickerBottom
                .showBottomListDialog(context, cycleDays, 0)
                .setLeftMax(180).setLeftMin(15)
                .setTitle("月经周期平均天数").setVisibleRightNum(8)
                .setOnCallbackListener(new DialogNumPickerBottom.NumPickerListener() {
                    @Override
                    public void onSave(int left, int right) {
                        cycleDays = left;
                        tvCycleDays.setText(String.valueOf(left + "天"));
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    @OnClick(R.id.tv_input_height)
    public void onTvInputHeightClicked() {
        HeightInputDialogFragment fragment = new HeightInputDialogFragment().setOnValueSetListener((dlg, value) -> {
            // Results that are not positive are ignored. `initData.height` then stays 0, and a
            // phase 0 commit is refused with the height prompt.
            int valueInt = CommonUtils.parseVersionCode(value);
            if (valueInt > 0) {
                initData.height = valueInt;
                mTvInputHeight.setText(String.valueOf(TextHelper.formatOneDecimal(valueInt) + " cm"));
            }
        });
        // Shown under the tag "height" through the shared helper. The listener above is the only
        // place height enters `initData`.
        CommonUtils.showDialogFragment(activity, fragment, "height");
    }


    @OnClick(R.id.tv_input_weight)
    public void onTvInputWeightClicked() {
        WeightInputDialogFragment fragment = new WeightInputDialogFragment().setOnValueSetListener((dlg, value) -> {
            // Same flow as height. The commit step only checks that weight is non-zero, with no
            // range limit.
            int valueInt = CommonUtils.parseVersionCode(value);
            if (valueInt > 0) {
                initData.weight = valueInt;
                mTvInputWeight.setText(String.valueOf(TextHelper.formatOneDecimal(valueInt) + " kg"));
            }
        });
        CommonUtils.showDialogFragment(activity, fragment, "weight");
    }

    @OnClick(R.id.am_tv_date_of_childbirth)
    public void onTvDateOfChildbirthClicked() {
        // The labels are chosen from the flag before it flips. Leaving due-date mode relabels the
        // row for last-menses input, and the reverse restores the due-date labels.
        mTvLeft.setText(mCalculateDateOfChildBirth ?
                R.string.final_menses_start_time :
                R.string.mother_expected_date_of_childbirth);
        mTvDateOfChildbirth.setText(mCalculateDateOfChildBirth ?
                R.string.input_expected_date_of_childbirth :
                R.string.input_calculate_date_of_childbirth);
        // After flipping, the shown date is reset and the picker's start moves: due-date mode
        // opens 279 days ahead, last-menses mode opens today. Values already in `initData.duedate`
        // and `last_start_day` are kept.
        mCalculateDateOfChildBirth = !mCalculateDateOfChildBirth;
        mTvTimePicker.setText(getString(R.string.please_choose));
        if (mCalculateDateOfChildBirth) {
            timeSecond = (int) (System.currentTimeMillis() / 1000 + 279 * 24 * 60 * 60);
        } else {
            timeSecond = (int) (System.currentTimeMillis() / 1000);
        }
    }

    @OnClick(R.id.am_tv_time_picker)
    public void onTvTimePickerClicked() {
        showDatePicker();
    }

    @OnClick(R.id.tv_input_hospital)
    public void onTvInputHospitalClicked() {
        // Two steps: a region picker, then a server lookup by the chosen place's code, whose
        // result feeds a second picker listing hospital titles.
        DiaglogCityPicker2ragment.showDialog(context)
                .setTitle("建档医院").setLeftText("取消").setRightText("下一步")
                .setOnPlaceSetListener((district, place) ->
                        ApiFactory.getHospital(place.getCode()).subscribe(new ToastErrorListener() {
                            @Override
                            public void onNext(Object response) {
                                showHospitalPicker((HospitalEntity) response);
                            }

                            public void showHospitalPicker(HospitalEntity response) {
                                super.onNext(response);
                                // Titles are copied in list order, so a picked index maps straight
                                // back into `tmp`.
                                List<HospitalEntity.ListBean> list = response.getList();
                                List<String> tmp = new ArrayList<>();
                                for (HospitalEntity.ListBean entity : list) {
                                    tmp.add(entity.getTitle());
                                }
                                String[] arrays = new String[tmp.size()];
                                tmp.toArray(arrays);
                                DialogBottomPickerFragment
                                        .showDialog(context, 0).setTitle("建档医院")
                                        .setLeftText("取消").setRightText("确定")
                                        .showSinglePicker(true)
                                        .setEllipsize(TextUtils.TruncateAt.END)
                                        .setLeftPicker(arrays)
                                        .setOnCallbackListener(new DialogBottomPickerFragment.OnPickerCallbackListener() {
                                            @Override
                                            public void onLeftPicked(int i) {

                                            }

                                            @Override
                                            public void onRightPicked(int i) {
                                                // The chosen title is both displayed and stored in
                                                // `initData.hospital`, which phase 0 later copies
                                                // onto the new `Period`.
                                                tvInputHospital.setText(tmp.get(i));
                                                initData.hospital = tmp.get(i);
                                            }
                                        });
                            }
                        })
                );
    }

    @OnClick(R.id.btn_commit)
    public void onBtnCommitClicked() {
        // Each phase checks its own inputs in order. The first failure shows a toast and returns
        // before any request is made.
        if (this.phase == 1) {//已有宝宝
            String bbName = etBabyName.getText().toString().trim();
            if (TextUtils.isEmpty(bbName)) { ToastUtils.showToast("请输入宝宝名字"); return; }
            String bbBirth = tvBabyBirth.getText().toString().trim();
            if (TextUtils.isEmpty(bbBirth)) { ToastUtils.showToast("请输入宝宝生日"); return; }
            // This checks the displayed text, so the gender picker must have been used once even
            // though the `gender` field defaults to 0.
            String gender = tvBabyGender.getText().toString().trim();
            if (TextUtils.isEmpty(gender)) { ToastUtils.showToast("请输入宝宝性别 "); return; }
            initData.baby_name = bbName;
            // Birth time is the shared `timeSecond`, which the date picker set to that day's start
            // when the birth row was filled.
            initData.pregnancy_birth = timeSecond;
        } else if (phase == 0) { //孕期
            if (initData.height == 0) { ToastUtils.showToast(getString(R.string.please_input_height)); return; }
            // Height must be within 110..190 after one-decimal formatting. For example, a stored
            // 160 passes and 200 is refused.
            if (Float.parseFloat(TextHelper.formatOneDecimal(initData.height)) < 110 || Float.parseFloat(TextHelper.formatOneDecimal(initData.height)) > 190) { ToastUtils.showToast(getString(R.string.height_limit)); return; }
            if (initData.weight == 0) { ToastUtils.showToast(getString(R.string.please_input_weight)); return; }
            // `onDateSet` always sets both dates together, so either being non-zero means a valid
            // pregnancy date was accepted.
            if (initData.last_start_day == 0 && initData.duedate == 0) { ToastUtils.showToast(getString(mCalculateDateOfChildBirth ? R.string.please_input_pre_time : R.string.please_input_last_menses)); return; }
        } else {
            String blooddate = tvBloodDate.getText().toString().trim();
            if (TextUtils.isEmpty(blooddate)) { ToastUtils.showToast("请输入你的末次月经时间"); return; }
            String bloodDays = tvBloodDays.getText().toString().trim();
            if (TextUtils.isEmpty(bloodDays)) { ToastUtils.showToast("请输入你的月经来潮平均天数"); return; }
            String cycle = tvCycleDays.getText().toString().trim();
            if (TextUtils.isEmpty(cycle)) { ToastUtils.showToast("请输入你的月经周期平均天数"); return; }
            // Cycle start is the last picked date in `timeSecond`, which is the blood-date row in
            // this phase.
            initData.cycle_start = timeSecond;
            initData.blood_days = this.bloodDays;
            initData.cycle_days = cycleDays;
        }
        // The raw phase is sent as the status. Phases 2 and 3 are handled later by the day-state
        // upload.
        initData.pregnancy_status = phase;
        initData.exist_fetus = existFetus;
        submitBindAccount(initData);
    }

    private void submitBindAccount(final RequestInitData requestData) {
        // The cycle number is read from the latest stored period before the request. After
        // success, phases 0 and 1 create a period numbered one higher.
        requestData.cycle = RecordRepository.getLatestPeriod().getCycle();
        // `DialogRequest` wraps the call in a progress dialog, and `ToastErrorListener` reports
        // failures, so the save chain below runs only on a response.
        ApiFactory.initData(context, requestData)
                .compose(DialogRequest.newInstance(context))
                .subscribe(new ToastErrorListener() {
                    @Override
                    public void onNext(Object response) {
                        saveBindAccountInfo((BindAccountInfo) response);
                    }

                    // Order matters. Account preferences and user fields come first, then the
                    // optional end record on the current latest period, then phase-specific
                    // records, and navigation last.
                    public void saveBindAccountInfo(BindAccountInfo response) {
                        super.onNext(response);
                        PreferenceStore.saveAccountInfo(response);
                        if (where != GO_TO_CALENDAR_MAIN_ACTIVITY) {
                            user.setPhase(phase);
                        }
                        user.setBlood_days(response.getBlood_days());
                        user.setCycle_days(response.getCycle_days());
                        user.setPlan_date(response.getPlan_date());
                        user.setExist_fetus(response.getExist_fetus());
                        RecordRepository.saveSyncData(user);

                        //妊娠结束原因大于1时记录到当前周期
                        if(pregnancyEndReason>1) {
                            Period period=RecordRepository.getLatestPeriod();
                            period.setPregnancy_end_date(pregnancyEndDate);
                            period.setPregnancy_end_reason(pregnancyEndReason);
                            RecordRepository.saveSyncData((ISyncData) period);
                        }

                        // Phases 0 and 1 store records and navigate at once. Phases 2 and 3
                        // navigate only after the day-state upload completes. Other phases store
                        // nothing more here and do not call `jump`.
                        switch (phase) {
                            case 0:
                            case 1: {
                                //保存宝宝
                                if (phase == 1) {
                                    Baby baby = new Baby();
                                    long current = System.currentTimeMillis();
                                    baby.setDate_ms(current);
                                    // The birth time is truncated to the start of its day before
                                    // it is saved on the baby.
                                    long time = DateUtils2.dayStartSeconds(timeSecond);
                                    baby.setDateline(time);
                                    baby.setName(requestData.baby_name);
                                    baby.setSex(gender);
                                    RecordRepository.saveSyncData(baby);
                                }
                                //创建周期实体类
                                Period period = new Period();
                                // This period is added as the next cycle after the latest stored
                                // one, so it becomes the new latest period.
                                period.setCycle(RecordRepository.getLatestPeriod().getCycle() + 1);
                                long current = System.currentTimeMillis();
                                period.setDate_ms(current);
                                // Dateline is kept in whole seconds, cast to int, while `date_ms`
                                // above holds milliseconds.
                                period.setDateline(Long.valueOf(System.currentTimeMillis() / 1000).intValue());
                                // A baby period keeps name and birth time. A pregnancy period
                                // keeps height, pre-pregnancy weight, both derived dates and the
                                // hospital.
                                if (phase == 1) {
                                    period.setBaby_name(requestData.baby_name);
                                    period.setPregnancy_birth(requestData.pregnancy_birth);
                                } else {
                                    period.setHeight(requestData.height);
                                    period.setWeight_before(requestData.weight);
                                    period.setPregnancy_start(requestData.last_start_day);
                                    period.setPregnancy_due(requestData.duedate);
                                    period.setHospital(requestData.hospital);
                                }
                                RecordRepository.saveSyncData((ISyncData) period);
                                jump();
                                break;
                            }
                            case 2:
                            case 3: {
                                // 上传经期开始和结束的状态，完成后再跳转
                                JSONArray array = new JSONArray();
                                // Two entries are built: status 1 on the picked start day and
                                // status 2 `bloodDays` days later. With 5 days the second
                                // timestamp is 432,000 seconds after the first.
                                array.put(blood2JSONObject(timeSecond, 1));
                                array.put(blood2JSONObject(timeSecond + bloodDays * 24 * 60 * 60, 2));
                                // The JSON array is sent as a string. On success, each entry of
                                // the local array, not the response, is written to the local
                                // store.
                                ApiFactory.getHospitalList(array.toString()).subscribe(new ToastErrorListener() {
                                    @Override
                                    public void onNext(Object o) {
                                        saveBloodStates((JsonElement) o);
                                    }

                                    public void saveBloodStates(JsonElement o) {
                                        super.onNext(o);
                                        for (int i = 0, len = array.length(); i < len; i++) {
                                            try {
                                                JSONObject object = array.getJSONObject(i);
                                                String date = object.getString("date");
                                                int status = object.getInt("status");
                                                // The `yyyy-MM-dd` date is parsed back to
                                                // milliseconds so the stored state can be looked up
                                                // by day seconds.
                                                long dateMilis = DateUtils2.parseTimeMillis(date, "yyyy-MM-dd");
                                                State state = RecordRepository.getStateByDate((int) (dateMilis / 1000));
                                                // An existing state for that day is updated in
                                                // place; otherwise a new one is created for that
                                                // day. In both cases only the status is changed.
                                                if (state == null) {
                                                    state = new State();
                                                    state.setDate_day(dateMilis / 1000);
                                                }
                                                state.setStatus(status);
                                                RecordRepository.saveSyncData(state);
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }

                                    @Override
                                    public void onComplete() {
                                        // Navigation waits for the stream to complete, so both
                                        // states are saved before the activity finishes.
                                        super.onComplete();
                                        jump();
                                    }
                                });
                                break;
                            }
                            default:
                                break;
                        }
                    }
                });
    }

    /**
     * Opens the destination screen if there is one, then always finishes the hosting activity, so
     * other destinations fall back to the previous screen.
     */
    private void jump() {
        switch (where) {
            case GO_TO_MAIN_ACTIVITY:
                MainActivity.launch(context);
                break;
            case GO_TO_LIFE_STAGE_ACTIVITY:
                LifeStageActivity.launch(context);
                break;
        }
        activity.finish();
    }

    /**
     * Builds one day-state entry: the timestamp formatted as `yyyy-MM-dd` plus a status code. A
     * `JSONException` is only printed, so the returned object may be incomplete.
     */
    private JSONObject blood2JSONObject(int timeSecond, int status) {
        JSONObject object = new JSONObject();
        try {
            object.put("date", DateUtils2.formatTimestamp("yyyy-MM-dd", timeSecond));
            object.put("status", status);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

    /**
     * Opens at `timeSecond`. The callback first stores the picked day's start as `timeSecond`,
     * then routes the value to the view for the current phase.
     */
    private void showDatePicker() {
        DialogDatePickerBottom bottom = DialogDatePickerBottom.showBottomListDialog(context, timeSecond)
                .setVisibleDay(0)
                .setOnCallbackListener((year, monthOfYear, dayOfMonth) -> {
                    DateTime dateTime = DateTime.forDateOnly(year, monthOfYear, dayOfMonth);
                    timeSecond=DateUtils2.toUnixSeconds(dateTime);
                    // Components are joined without zero padding, so month 3 and day 5 appear as
                    // "-3-5".
                    String date = year + "-" + monthOfYear + "-" + dayOfMonth;
                    if (phase == 1) {
                        tvBabyBirth.setText(date);
                    } else if (phase == 0) {
                        onDateSet(year, monthOfYear, dayOfMonth);
                    } else {
                        tvBloodDate.setText(date);
                    }
                });
        if (phase == 1) {
            bottom.setTitle("宝宝生日");
            // Birth dates and last menses dates cannot be in the future. Phase 0 sets no maximum
            // because `onDateSet` checks both directions itself.
            bottom.setMaxDate(DateUtils2.today());
        } else if (phase == 0) {
            // The title follows the mode label, so it reads as due date or last menses start to
            // match `mCalculateDateOfChildBirth`.
            bottom.setTitle(mTvLeft.getText().toString());
        } else {
            bottom.setTitle("末次月经时间");
            bottom.setMaxDate(DateUtils2.today());
        }
    }

    /**
     * Validates a phase 0 date against today's start. When valid, it shows the date and fills both
     * `initData.duedate` and `last_start_day`.
     */
    private void onDateSet(int year, int monthOfYear, int dayOfMonth) {
        String date = year + "-" + monthOfYear + "-" + dayOfMonth;
        //选中日期的时间戳
        int timeSecond = Integer.parseInt((DateUtils2.dateToSeconds(date)));
        //当天开始的时间戳
        long current = DateUtils2.dayStartSeconds(System.currentTimeMillis() / 1000);
        boolean checkState = true;
        if (mCalculateDateOfChildBirth) {//预产期
            // A due date must fall between today's start and 279 days after it. Out-of-range
            // choices only show a toast and leave `initData` as it was.
            if (timeSecond < current) {
                ToastUtils.showToast("预产期不能是今天以前");
                checkState = false;
            } else if (timeSecond > current + 24 * 60 * 60 * 279) {
                ToastUtils.showToast("选择日期距今不能超过280天");
                checkState = false;
            }
        } else {
            // A last menses start must be no later than today's start and no more than 279 days
            // before it.
            if (timeSecond > current) {
                ToastUtils.showToast("末次月经不能超过今天");
                checkState = false;
            } else if (timeSecond < current - 24 * 60 * 60 * 279) {
                ToastUtils.showToast("选择日期距今不能超过280天");
                checkState = false;
            }
        }
        if (checkState) {
            mTvTimePicker.setText(date);
            // The other date is derived with a fixed 279-day span. For a due date D, the last
            // start is D − 24,105,600 seconds, and a last start adds the same amount to give the
            // due date.
            if (mCalculateDateOfChildBirth) {//预产期
                initData.duedate = timeSecond;
                initData.last_start_day = timeSecond - 279 * 24 * 60 * 60;
            } else {
                initData.duedate = timeSecond + 279 * 24 * 60 * 60;
                initData.last_start_day = timeSecond;
            }
        }
    }
}
