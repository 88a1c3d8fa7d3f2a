/*
 * Backs a profile screen list with three row kinds chosen by position: row 0 is a header with
 * avatar, name, due date or baby birthday, fan, follow and bean counts, trackers, recordings and
 * medals; row 1 is an empty-state placeholder; every later row is one timeline post taken from
 * data at position minus two. The header reads the MineInfo given to setMineInfo, which rebinds
 * the whole list, while uid, count and the two profile flags are only read at the next bind, so
 * they should be set before setMineInfo or before the first layout. Clicks on several views go
 * through the shared onClick, and the header's root view is kept in a static field so
 * getHeaderViewShot can later save it as an image.
 */
package com.evnotra.babytracker.ui.main.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnotra.babytracker.ImageLoader;
import com.evnotra.babytracker.R;
import com.evnotra.babytracker.base.BaseActivity;
import com.evnotra.babytracker.base.SimpleRecyclerviewAdapter;
import com.evnotra.babytracker.api.ServerUrls;
import com.evnotra.babytracker.db.Period;
import com.evnotra.babytracker.entity.DynamicTimeLine;
import com.evnotra.babytracker.entity.MineInfo;
import com.evnotra.babytracker.ui.antenatal.AntenatalPandectActivity;
import com.evnotra.babytracker.ui.bbt.BBTPandectActivity;
import com.evnotra.babytracker.ui.dailytips.view.DailyTipsPandectActivity;
import com.evnotra.babytracker.ui.hcgmonitor.view.HCGMonitorPandectActivity;
import com.evnotra.babytracker.ui.main.view.MainActivity;
import com.evnotra.babytracker.ui.lifestage.EditInitInfoFragment;
import com.evnotra.babytracker.db.query.RecordRepository;
import com.evnotra.babytracker.ui.mine.QrCodeActivity;
import com.evnotra.babytracker.ui.mytracker.view.MyTrackerActivity;
import com.evnotra.babytracker.ui.other.DynamicListFragment;
import com.evnotra.babytracker.ui.post.detail.fragment.PostDetailFragment;
import com.evnotra.babytracker.ui.pregnancypicture.PregnancyPicPandectActivity;
import com.evnotra.babytracker.ui.record.RecordPlayListFragment;
import com.evnotra.babytracker.ui.reportgoodnews.view.ReportGoodNewsActivity;
import com.evnotra.babytracker.ui.setting.view.BabyEditBirthdayFragment;
import com.evnotra.babytracker.ui.webview.WebViewFragment;
import com.evnotra.babytracker.ui.weeklychange.view.WeeklyChangePandectActivity;
import com.evnotra.babytracker.ui.weight.WeightPandectActivity;
import com.evnotra.babytracker.utils.CommonUtils;
import com.evnotra.babytracker.utils.EventTracker;
import com.evnotra.bury.BzAgent;
import com.evnotra.lib.utilandview.helper.DateUtils2;
import com.evnotra.lib.utilandview.helper.FileUtils2;
import com.evnotra.lib.utilandview.view.CircleImageView;
import com.bumptech.glide.Glide;

import java.io.File;
import java.util.List;

public class MineAdapter extends SimpleRecyclerviewAdapter<DynamicTimeLine.DynamicTimeLineContent>
        implements View.OnClickListener {

  /**
   * Header layout kept so its height can be measured after layout and reported by
   * getHeadViewHeight.
   */
  private RelativeLayout rlHead;
  /**
   * Stays 0 until a header has been bound with non-null info and its posted measurement has run.
   */
  private int topHeight;
  private MineInfo mMineInfo;
  /**
   * Post count shown in the header text and passed to the QR code page; setting it does not notify
   * the adapter.
   */
  private int count;
  /**
   * True when the profile belongs to someone else; it hides the edit, QR and report controls and
   * skips the tracker section.
   */
  private boolean mIsFromOthers = false;
  /**
   * Gates the pay row, the grey count colours, and the fan and follow click targets; it is also
   * passed to the recording list.
   */
  private boolean mIsMineInfo = true;
  /**
   * User id used by the medal list, the medal web page URL and the recording list.
   */
  private int uid;
  /**
   * Compared with a post's read_permit to show the hidden badge.
   */
  private static final int STATUS_HIDDEN = 1;
  /**
   * Compared with a post's displayorder to show the release-failed badge; this check wins over the
   * hidden one.
   */
  private static final int STATUS_NEED_VERIFY = -2;
  public HeadIconClickListener mListener;
  /**
   * Static, so it is shared by every adapter instance and holds the header spacer from the last
   * header bound.
   */
  private static View vSpace;
  /**
   * Static root view of the last bound header; getHeaderViewShot renders this view.
   */
  private static View viewShot;
  /**
   * Copy of the empty row's inflated layout params, saved before the row is collapsed so it can be
   * restored when data becomes empty again.
   */
  private RecyclerView.LayoutParams mEmptyParams;

  //帖子   动态类型  1：帖子（话题）   2：动态
  private static final int CONTENT_TYPE_BBS = 1;
  private static final int CONTENT_TYPE_DYNAMIC = 2;
  /**
   * View type values match the positions that produce them: 0 header, 1 empty row, anything else a
   * post.
   */
  private static final int TYPE_HEAD = 0;
  private static final int TYPE_EMPTY = 1;
  private static final int TYPE_NORMAL = 2;

  /**
   * Constructs a new {@code MineAdapter}.
   */
  public MineAdapter(Context context, List<DynamicTimeLine.DynamicTimeLineContent> data) {
    super(context, data);
  }

  /**
   * Triggers a full rebind because the header, tracker and medal sections all read this object.
   */
  public void setMineInfo(MineInfo minfo) {
    mMineInfo = minfo;
    notifyDataSetChanged();
  }

  public void setUid(int uid) {
    this.uid = uid;
  }

  public void setCount(int count) {
    this.count = count;
  }

  public void setIsFromOthers(boolean isOthers) {
    mIsFromOthers = isOthers;
  }

  public void setIsMineInfo(boolean isMineInfo) {
    mIsMineInfo = isMineInfo;
  }

  /**
   * Returns 0 if read before the header's posted measurement has run.
   */
  public int getHeadViewHeight() {
    return topHeight;
  }

  @Override
  protected void onBindHolder(CustomViewHolder holder, int position) {
    // The type comes from position alone, so positions 0 and 1 are always the header and the empty
    // row.
    switch (getItemViewType(position)) {
      case TYPE_HEAD:
        bindHeadHolder(holder);
        break;
      case TYPE_EMPTY:
        bindEmptyHolder(holder);
        break;
      case TYPE_NORMAL:
        bindNormalHolder(holder, position);
        break;
    }
  }

  /**
   * Looks up every header view, applies the own-versus-others visibility rules, then fills text
   * and listeners from mMineInfo; when mMineInfo is null only the flag-based visibility and the
   * listeners set before the null check are applied.
   */
  @SuppressLint("SetTextI18n") private void bindHeadHolder(CustomViewHolder holder) {
    LinearLayout llBottom = holder.getView(R.id.ll_bottom);
    rlHead = holder.getView(R.id.rl_Head);
    vSpace = holder.getView(R.id.v);
    viewShot = holder.itemView;

    CircleImageView civAvatar = holder.getView(R.id.civ_avatar);
    TextView tvUserName = holder.getView(R.id.tv_user_name);
    ImageView ivQrCode = holder.getView(R.id.iv_qr_code);
    TextView tvPreDate = holder.getView(R.id.tv_pre_date);
    TextView tvPreDateEdit = holder.getView(R.id.tv_pre_date_edit);
    ImageView ivReportGoodNews = holder.getView(R.id.iv_report_good_news);
    TextView tvMoreTracker = holder.getView(R.id.tv_more_tracker);
    TextView tvMyDynamic = holder.getView(R.id.tv_my_dynamic);
    TextView tvPayNum = holder.getView(R.id.tv_pay_num);
    LinearLayout llPayNum = holder.getView(R.id.ll_pay_num);
    TextView tvFansNum = holder.getView(R.id.tv_fans_num);
    LinearLayout llFansNum = holder.getView(R.id.ll_fans_num);
    TextView tvFollowNum = holder.getView(R.id.tv_follow_num);
    LinearLayout llFollowNum = holder.getView(R.id.ll_follow_num);
    LinearLayout llPreEdit = holder.getView(R.id.ll_pre_edit);

    // On one's own profile the avatar and more-tracker clicks are routed through onClick, and the
    // report icon opens the good-news page directly.
    if (!mIsFromOthers) {
      civAvatar.setOnClickListener(this);
      ivReportGoodNews.setOnClickListener(v -> {
        BzAgent.onEvent(context, "我", "宝宝出生我要报喜");
        ReportGoodNewsActivity.lanuch(context);
      });
      tvMoreTracker.setOnClickListener(this);
      llPreEdit.setVisibility(View.VISIBLE);
    } else {
      // For another user's profile the edit row still shows when mIsMineInfo is true.
      if (mIsMineInfo) {
        llPreEdit.setVisibility(View.VISIBLE);
      } else {
        llPreEdit.setVisibility(View.GONE);
      }
    }

    if (mMineInfo != null) {
      long duedate = mMineInfo.getDuedate();
      String avatar = mMineInfo.getAvatar();
      //头像
      Glide.with(civAvatar).load(avatar).into(civAvatar);
      //姓名
      tvUserName.setText(mMineInfo.getUsername());
      // The name and the QR icon open the same QR page with the same arguments and log the same
      // event.
      tvUserName.setOnClickListener(v -> {
        QrCodeActivity.launch(context, mMineInfo.getFans_count(), mMineInfo.getFollow_count(),
                count, mMineInfo.getTape_count(), mMineInfo.getWeb_url(),
                mMineInfo.getQr_code());
        EventTracker.trackEvent("个人", "个人", "二维码名片查看");
      });
      ivQrCode.setOnClickListener(v -> {
        QrCodeActivity.launch(context, mMineInfo.getFans_count(), mMineInfo.getFollow_count(),
                count, mMineInfo.getTape_count(), mMineInfo.getWeb_url(),
                mMineInfo.getQr_code());
        EventTracker.trackEvent("个人", "个人", "二维码名片查看");
      });
      //预产期
      tvPreDate.setText(context.getString(R.string.pre_date,
              DateUtils2.formatTimestamp("yyyy-MM-dd", duedate)));
      //粉丝、关注
      setFollow(tvPayNum, llPayNum, tvFansNum, llFansNum, tvFollowNum, llFollowNum);

      if (!mIsFromOthers) {
        tvPreDateEdit.setVisibility(View.VISIBLE);
        llBottom.setVisibility(View.VISIBLE);
        ivQrCode.setVisibility(View.VISIBLE);
        // The report icon shows only when getPregnancyDays for the current time is at least 25 and
        // the latest period has no birth timestamp; for example day 30 with birth 0 shows it,
        // while day 30 with a birth timestamp, or day 20, hides it.
        int day = CommonUtils.getPregnancyDays(DateUtils2.currentTimeSeconds());
        Period period = RecordRepository.getLatestPeriod();
        if (day >= 25 && period.getPregnancy_birth() <= 0) {
          ivReportGoodNews.setVisibility(View.VISIBLE);
        } else {
          ivReportGoodNews.setVisibility(View.GONE);
        }
        // A positive birth timestamp switches the label to the birthday and points the edit link
        // at the birthday editor; otherwise the edit link opens the due date editor.
        if (period.getPregnancy_birth() > 0) {
          //宝宝生日
          tvPreDate.setText(context.getString(R.string.baby_birth,
                  DateUtils2.formatTimestamp("yyyy-MM-dd", period.getPregnancy_birth())));
          tvPreDateEdit.setOnClickListener(v -> BabyEditBirthdayFragment.launch(context));
        } else {
          llPreEdit.setVisibility(View.VISIBLE);
          //修改预产期
          tvPreDateEdit.setOnClickListener(v -> {
            BzAgent.onEvent(context, "我", "修改预产期");
            EventTracker.trackEvent("社区", "个人", "修改预产期");
            EditInitInfoFragment.launch(context, 0, RecordRepository.getOrCreateUser().getExist_fetus(), 2);
          });
        }
        //我的动态
        tvMyDynamic.setText(context.getString(R.string.my_dynamic_count, count + ""));
        // The tracker section is filled only for one's own profile.
        setTracker(holder);
      } else {
        tvPreDateEdit.setVisibility(View.GONE);
        ivReportGoodNews.setVisibility(View.GONE);
        ivQrCode.setVisibility(View.GONE);
        tvMyDynamic.setText(context.getString(R.string.others_dynamic_count, count + ""));
      }
      setTap(holder);
      // Posted so the height is read after the layout pass; measuring during bind could return 0
      // or a stale size.
      rlHead.post(() -> {
        topHeight = rlHead.getMeasuredHeight();
      });
    }
  }

  /**
   * Writes the fan, follow and bean counts and wires their rows; when mIsMineInfo is false the
   * bean row is hidden, the fan and follow counts turn an opaque grey (0xff999999), and no fan or
   * follow listeners are attached in this call.
   */
  @SuppressLint("SetTextI18n") private void setFollow(TextView tvPayNum, LinearLayout llPayNum,
                                                      TextView tvFansNum, LinearLayout llFansNum, TextView tvFollowNum, LinearLayout llFollowNum) {
    if (!mIsMineInfo) {
      llPayNum.setVisibility(View.GONE);
      tvFansNum.setTextColor(0xff999999);
      tvFollowNum.setTextColor(0xff999999);
    }
    //粉丝数
    tvFansNum.setText(mMineInfo.getFans_count() + "");
    //爱豆数
    tvFollowNum.setText(mMineInfo.getFollow_count() + "");
    //暖豆数
    tvPayNum.setText(mMineInfo.getNuandou() + "");

    // Attached whatever the flag, even when the bean row has just been hidden.
    llPayNum.setOnClickListener(v -> {
      EventTracker.trackEvent("个人", "个人", "暖豆");
      WebViewFragment.launch(context, ServerUrls.yunjiTaskIndexUrl);
    });
    if (mIsMineInfo) {
      llFansNum.setOnClickListener(v -> {
        EventTracker.trackEvent("个人", "个人", "粉丝");
        WebViewFragment.launch(context, ServerUrls.yunjiFansUrl);
      });
      llFollowNum.setOnClickListener(v -> {
        EventTracker.trackEvent("个人", "个人", "关注");
        WebViewFragment.launch(context, ServerUrls.yunjiAttentionUrl);
      });
    }
  }

  /**
   * Shows at most the first two entries of my_yunji in a left and a right slot; entries past the
   * second are not displayed, and a null or empty list shows the no-tracker message instead.
   */
  private void setTracker(CustomViewHolder holder) {
    LinearLayout llTracker = holder.getView(R.id.ll_tracker);
    RelativeLayout rlTrakcerLeft = holder.getView(R.id.rl_trakcer_left);
    RelativeLayout rlTrakcerRight = holder.getView(R.id.rl_trakcer_right);
    TextView tvNotTrackerMessage = holder.getView(R.id.tv_not_tracker_message);
    CircleImageView ivTrackerLeft = holder.getView(R.id.iv_tracker_left);
    CircleImageView ivTrackerRight = holder.getView(R.id.iv_tracker_right);
    TextView tvTrackerTitleLeft = holder.getView(R.id.tv_tracker_title_left);
    TextView tvTrackerTitleRight = holder.getView(R.id.tv_tracker_title_right);
    TextView tvTrackerCompletionLeft = holder.getView(R.id.tv_tracker_completion_left);
    TextView tvTrackerCompletionRight = holder.getView(R.id.tv_tracker_completion_right);
    List<MineInfo.MyYunJi> my_yunji = mMineInfo.getMy_yunji();
    TextView tvTrackerNum = holder.getView(R.id.tv_tracker_num);

    if (my_yunji == null || my_yunji.size() == 0) {
      tvNotTrackerMessage.setVisibility(View.VISIBLE);
    } else {
      tvNotTrackerMessage.setVisibility(View.GONE);
      // The left slot always takes index 0; the right slot is filled only when a second entry
      // exists.
      MineInfo.MyYunJi left = my_yunji.get(0);
      setTrackerIcon(left.getAlias(), ivTrackerLeft);
      tvTrackerTitleLeft.setText(left.getName());
      tvTrackerCompletionLeft.setText(
              context.getString(R.string.tracker_completion, left.getFinish() + "",
                      left.getTotal() + ""));
      rlTrakcerLeft.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          redirectToPandectPage(left.getAlias());
        }
      });

      // Only this branch makes the right slot visible; nothing here hides it when the list has a
      // single entry.
      if (my_yunji.size() >= 2) {
        MineInfo.MyYunJi right = my_yunji.get(1);
        rlTrakcerRight.setVisibility(View.VISIBLE);
        setTrackerIcon(right.getAlias(), ivTrackerRight);
        tvTrackerTitleRight.setText(right.getName());
        tvTrackerCompletionRight.setText(
                context.getString(R.string.tracker_completion, right.getFinish() + "",
                        right.getTotal() + ""));
        rlTrakcerRight.setOnClickListener(new View.OnClickListener() {
          @Override public void onClick(View v) {
            redirectToPandectPage(right.getAlias());
          }
        });
      }
    }

    // Formatted with the fixed string "8" rather than with the list size.
    tvTrackerNum.setText(context.getString(R.string.tracker_num, "8"));
  }

  /**
   * Opens the overview page for a tracker alias; an alias outside the seven cases does nothing,
   * and a null alias throws NullPointerException because Java switches on strings call hashCode.
   */
  private void redirectToPandectPage(String alias) {
    switch (alias) {
      case "daily_tips":
        DailyTipsPandectActivity.launch(context);
        break;
      case "weekly_change":
        WeeklyChangePandectActivity.launch(context);
        break;
      case "antenatal":
        // This branch casts context to BaseActivity, so the adapter must be built with such an
        // activity for this alias to work.
        AntenatalPandectActivity.launch((BaseActivity) context);
        break;
      case "hcg":
        HCGMonitorPandectActivity.launch(context);
        break;
      case "album":
        PregnancyPicPandectActivity.launch(context);
        break;
      case "bbt":
        BBTPandectActivity.launch(context);
        break;
      case "weight":
        WeightPandectActivity.launch(context);
        break;
    }
  }

  /**
   * Maps each of the seven tracker aliases to its drawable; any other alias leaves res at 0 when
   * it is handed to Glide.
   */
  private void setTrackerIcon(String alias, ImageView ivTracker) {
    int res = 0;
    switch (alias) {
      case "daily_tips":
        res = R.drawable.personal_icon_everyday;
        break;
      case "weekly_change":
        res = R.drawable.personal_icon_everyweek;
        break;
      case "antenatal":
        res = R.drawable.personal_icon_check;
        break;
      case "hcg":
        res = R.drawable.personal_icon_hcg;
        break;
      case "album":
        res = R.drawable.personal_icon_photo;
        break;
      case "bbt":
        res = R.drawable.personal_icon_temperature;
        break;
      case "weight":
        res = R.drawable.personal_icon_weight;
        break;
    }

    // Boxing to Integer makes Glide treat the value as a resource id rather than a string path.
    Glide.with(context).load(Integer.valueOf(res)).into(ivTracker);
  }

  /**
   * Fills the medal strip and the recording count for both own and other profiles.
   */
  private void setTap(CustomViewHolder holder) {
    TextView tvToRecord = holder.getView(R.id.tv_to_record_title);
    TextView tvNotRecord = holder.getView(R.id.tv_not_record_message);
    TextView tvMedal = holder.getView(R.id.tv_medal);
    RecyclerView rvMedal = holder.getView(R.id.rv_medal);
    LinearLayout llMedal = holder.getView(R.id.ll_medal);

    // A new MedalAdapter and horizontal layout manager are made on every header bind with the
    // current medal list and uid.
    rvMedal.setAdapter(new MedalAdapter(context, mMineInfo.getMedal_list(), uid));
    rvMedal.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
    llMedal.setOnClickListener(v -> {
      // The medal page URL ends with the uid, so uid 42 gives mobileUrl plus
      // "app/yunji/xunzhang/#/42"; uid is read when the click happens.
      WebViewFragment.launch(context, ServerUrls.mobileUrl + "app/yunji/xunzhang/#/" + uid);
    });

    tvToRecord.setText(context.getString(R.string.to_record, mMineInfo.getTape_count() + ""));
    tvMedal.setText(context.getString(R.string.medal_num, mMineInfo.getMedal_count()));
    tvNotRecord.setOnClickListener(this);
    // Both the empty-recording message and the recording list row go to the same onClick case.
    holder.getView(R.id.rl_record_list).setOnClickListener(this);
  }

  /**
   * Keeps the empty row in the list but shrinks it to 0 by 0 when data exists. The first bind with
   * data saves its inflated params, and a later bind with empty data restores a copy of them. If
   * the first bind already has empty data, the inflated params are left as they are.
   */
  private void bindEmptyHolder(CustomViewHolder holder) {
    View flEmp = holder.getView(R.id.fl_empty);
    ImageView ivEmp = holder.getView(R.id.iv_empty);
    if (data == null || data.size() == 0) {
      flEmp.setVisibility(View.VISIBLE);
      if (mEmptyParams != null) {
        // A fresh copy is made each time so the saved instance is never attached to a view.
        flEmp.setLayoutParams(new RecyclerView.LayoutParams(mEmptyParams));
      }
    } else {
      flEmp.setVisibility(View.GONE);
      if (mEmptyParams == null) {
        mEmptyParams = new RecyclerView.LayoutParams((RecyclerView.LayoutParams) flEmp.getLayoutParams());
      }
      flEmp.setLayoutParams(new RecyclerView.LayoutParams(0, 0));
    }
    // Another user's profile gets a different image and no click; one's own empty image goes
    // through onClick to the main screen.
    if (mIsFromOthers) {
      ivEmp.setImageResource(R.drawable.personal_third_bg);
    } else {
      ivEmp.setImageResource(R.drawable.personal_notdynamic_bg);
      ivEmp.setOnClickListener(this);
    }
  }

  /**
   * Binds one post; position 2 maps to data index 0 because the header and empty rows come first.
   */
  private void bindNormalHolder(CustomViewHolder holder, int position) {
    DynamicTimeLine.DynamicTimeLineContent content = data.get(position - 2);
    TextView tvHour = holder.getView(R.id.tv_hour_and_min);
    TextView tvDate = holder.getView(R.id.tv_month_and_day);
    TextView tvTitle = holder.getView(R.id.tv_field);
    TextView tvTrack = holder.getView(R.id.tv_name);
    TextView tvMessage = holder.getView(R.id.tv_message);
    ImageView ivLarge = holder.getView(R.id.iv_large);
    TextView tvReplies = holder.getView(R.id.tv_replies);
    TextView tvUseful = holder.getView(R.id.tv_useful);
    TextView tvHidden = holder.getView(R.id.tv_hidden);
    TextView tvReleaseFailed = holder.getView(R.id.tv_release_failed);
    RelativeLayout rlNormal = holder.getView(R.id.rl_normal);
    LinearLayout llComplete = holder.getView(R.id.ll_complete);
    ImageView ivIcon = holder.getView(R.id.iv_icon);
    long dateline = content.getDateline();
    String hour = DateUtils2.formatTimestamp("HH:mm", dateline);
    String date = DateUtils2.formatTimestamp("MM.dd", dateline);
    tvHour.setText(hour);
    tvDate.setText(date);
    tvTitle.setText(content.getField());
    // The topic name is set only when fname is present.
    if (content.getFname() != null) {
      tvTrack.setText(content.getFname().getName());
    }
    tvMessage.setText(content.getMessage());
    String imgUrl = content.getImg();
    // TextUtils.isEmpty covers both null and "", so the large image is hidden in either case.
    if (!TextUtils.isEmpty(imgUrl)) {
      ivLarge.setVisibility(View.VISIBLE);
      ImageLoader.with(context).load(imgUrl).centerCrop().into(ivLarge);
    } else {
      ivLarge.setVisibility(View.GONE);
    }
    tvReplies.setText(content.getReplies() + "");
    tvUseful.setText(content.getUseful() + "");
    // Both badges are reset first because holders are recycled; then at most one is shown, with
    // the need-verify status checked before the hidden one.
    tvHidden.setVisibility(View.GONE);
    tvReleaseFailed.setVisibility(View.GONE);
    if (content.getDisplayorder() == STATUS_NEED_VERIFY) {
      tvReleaseFailed.setVisibility(View.VISIBLE);
      tvReleaseFailed.setOnClickListener(v -> WebViewFragment.launch(context, ServerUrls.threadUrl));
    } else if (content.getRead_permit() == STATUS_HIDDEN) {
      tvHidden.setVisibility(View.VISIBLE);
    }

    // The detail page gets true for type 2 posts and false for any other type, and the logged
    // event name follows the same test.
    rlNormal.setOnClickListener(v -> {
      EventTracker.trackEvent("社区", "个人",
              content.getType() == CONTENT_TYPE_DYNAMIC ? "动态详情" : "帖子详情");
      PostDetailFragment.launch(context, content.getId(),
              content.getType() == CONTENT_TYPE_DYNAMIC);
    });
    // Type 1 and type 2 set their own background, icon and name colour; any other type leaves
    // whatever the recycled view last had.
    switch (content.getType()) {
      case CONTENT_TYPE_BBS:
        llComplete.setBackgroundResource(R.drawable.shape_mine_bbs_txt_bg);
        ivIcon.setImageResource(R.drawable.personal_icon_fengkuangzaoren);
        tvTrack.setTextColor(ContextCompat.getColor(context, R.color.font4));
        // An empty listener still makes the view clickable, so taps on it are consumed by this
        // view and open nothing.
        llComplete.setOnClickListener(v -> {
        });
        break;
      case CONTENT_TYPE_DYNAMIC:
        llComplete.setBackgroundResource(R.drawable.shape_mine_dyhamic_txt_bg);
        ivIcon.setImageResource(R.drawable.personal_icon_record);
        tvTrack.setTextColor(ContextCompat.getColor(context, R.color.font2));
        llComplete.setOnClickListener(v -> {
          if (content.getFname() != null) {
            DynamicListFragment.launch(context, content.getFname().getFid(),
                    content.getFname().getName());
          }
        });
        break;
    }
  }

  /**
   * Adds the header and empty rows, so the list has at least two rows even when there are no
   * posts.
   */
  @Override public int getItemCount() {
    return super.getItemCount() + 2;
  }

  /**
   * Shared handler for views registered with this adapter, dispatched by view id.
   */
  @Override public void onClick(View v) {
    switch (v.getId()) {
      case R.id.civ_avatar:
        // Without a registered HeadIconClickListener an avatar tap does nothing, not even event
        // logging.
        if (mListener != null) {
          BzAgent.onEvent(context, "我", "修改头像");
          EventTracker.trackEvent("社区", "个人", "录音");
          mListener.changeHeadIcon((CircleImageView) v);
        }
        break;
      case R.id.rl_record_list:
      case R.id.tv_not_record_message:
        BzAgent.onEvent(context, "我", "说给宝宝听");
        EventTracker.trackEvent("社区", "个人", "说给宝宝听更多");
        // The recording list is opened for this adapter's uid, with mIsMineInfo deciding its mode.
        RecordPlayListFragment.launch(context, mIsMineInfo, uid);
        break;
      case R.id.tv_more_tracker:
        EventTracker.trackEvent("社区", "个人", "我的孕迹更多");
        MyTrackerActivity.launch(context);
        break;
      case R.id.iv_empty:
        MainActivity.launch(context, 2);
        break;
    }
  }

  /**
   * Implemented by the host to handle a tap on the avatar; it receives the tapped CircleImageView.
   */
  public interface HeadIconClickListener {
    void changeHeadIcon(CircleImageView v);
  }

  public void setOnHeadIconClickListener(HeadIconClickListener listener) {
    this.mListener = listener;
  }

  /**
   * Static, so it captures the header of whichever instance bound one last and returns null if
   * none has. It renders that view to a bitmap, writes it as forum_mine.png in the public Pictures
   * directory, replacing any earlier file of that name, and returns the absolute path.
   */
  public static String getHeaderViewShot() {
    if (viewShot == null) {
      return null;
    }
    Bitmap bitmap = CommonUtils.createScreenBitmap(viewShot);
    File publicDir =
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
    File bitmapPath = new File(publicDir, "forum_mine.png");
    FileUtils2.saveBitmap(bitmap, bitmapPath);
    return bitmapPath.getAbsolutePath();
  }

  /**
   * Any type other than the three known ones falls back to the post layout.
   */
  @Override public int getItemResource(int type) {
    switch (type) {
      case TYPE_HEAD:
        return R.layout.head_mine;
      case TYPE_EMPTY:
        return R.layout.empty_mine;
      case TYPE_NORMAL:
        return R.layout.item_mine;
      default:
        return R.layout.item_mine;
    }
  }

  /**
   * Position 0 is the header and position 1 the empty row; every other position is a post.
   */
  @Override public int getItemViewType(int position) {
    if (position == 0) {
      return TYPE_HEAD;
    }
    if (position == 1) {
      return TYPE_EMPTY;
    }
    return TYPE_NORMAL;
  }
}
