/*
 * Connects the home screen's views in the inflated layout to HomeFragment's fields, sends taps on
 * seven of them to the fragment's single onViewClicked(View) handler, and undoes both in unbind.
 * The constructor first lets TabPageFragment_ViewBinding bind the inherited fields, then looks up
 * each view by id. A missing id, or a view of the wrong class, makes the ButterKnife lookup throw,
 * so the layout must contain every id used here. The clickable views are also kept in private
 * fields, because unbind needs them to detach their listeners after the fragment's own references
 * are cleared.
 */
package com.evnotra.babytracker.ui.home;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.evnotra.babytracker.R;
import com.evnotra.babytracker.base.TabPageFragment_ViewBinding;
import com.evnotra.babytracker.ui.main.view.HomeStudyView;
import com.evnotra.babytracker.views.AutoScrollADDisplayer;
import com.evnotra.babytracker.views.FeedFlowFlipTextView;
import com.evnotra.babytracker.views.RefreshLayout;
import com.evnotra.babytracker.views.viewpager.LoopViewPager;
import com.dean.library.FloatBackground;

public class HomeFragment_ViewBinding extends TabPageFragment_ViewBinding {
  /**
   * Held only between construction and unbind; setting it to null is what marks the binding as
   * cleared.
   */
  private HomeFragment target;

  /**
   * The seven view fields keep the clickable views so unbind can remove their listeners, including
   * tv_add_todo, which has no field on the fragment.
   */
  private View viewTvPregnancy;

  private View viewTvBeforePre;

  private View viewTvTodo;

  private View viewTvRecord;

  private View viewIvNuandou;

  private View viewTvAddTodo;

  private View viewPlayerAnima;

  @UiThread
  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    // Runs first so the base class's bindings exist before this subclass adds its own.
    super(target, source);

    this.target = target;

    target.scrollableLayout = Utils.findRequiredViewAsType(source, R.id.scrollableLayout, "field 'scrollableLayout'", HeaderVP.class);
    target.flBaby = Utils.findRequiredViewAsType(source, R.id.fl_baby, "field 'flBaby'", FrameLayout.class);
    target.babyView = Utils.findRequiredViewAsType(source, R.id.view_baby, "field 'babyView'", BabyView.class);
    // Reused for each clickable view: the raw view is found once, then cast for the fragment field
    // and kept for unbind.
    View view;
    view = Utils.findRequiredView(source, R.id.tv_pregnancy, "field 'tvPregnancy' and method 'onViewClicked'");
    target.tvPregnancy = Utils.castView(view, R.id.tv_pregnancy, "field 'tvPregnancy'", TextView.class);
    viewTvPregnancy = view;
    // All seven listeners forward to the same onViewClicked, which must tell the source apart by
    // the view's id; DebouncingOnClickListener ignores further clicks until the main thread has
    // run its posted re-enable, so a quick double tap is handled once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_before_pre, "field 'tvBeforePre' and method 'onViewClicked'");
    target.tvBeforePre = Utils.castView(view, R.id.tv_before_pre, "field 'tvBeforePre'", FeedFlowFlipTextView.class);
    viewTvBeforePre = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.floatView = Utils.findRequiredViewAsType(source, R.id.float_view, "field 'floatView'", FloatBackground.class);
    target.adDisplayer = Utils.findRequiredViewAsType(source, R.id.ad_displayer, "field 'adDisplayer'", AutoScrollADDisplayer.class);
    view = Utils.findRequiredView(source, R.id.tv_record, "field 'tvRecord' and method 'onViewClicked'");
    target.tvRecord = Utils.castView(view, R.id.tv_record, "field 'tvRecord'", TextView.class);
    viewTvRecord = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.vpRecord = Utils.findRequiredViewAsType(source, R.id.vp_record, "field 'vpRecord'", LoopViewPager.class);
    target.rvStoryType = Utils.findRequiredViewAsType(source, R.id.rv_story_type, "field 'rvStoryType'", RecyclerView.class);
    target.llRecord = Utils.findRequiredViewAsType(source, R.id.ll_record, "field 'llRecord'", LinearLayout.class);
    target.rvToDo = Utils.findRequiredViewAsType(source, R.id.rv_to_do, "field 'rvToDo'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_todo, "field 'tvTodo' and method 'onViewClicked'");
    target.tvTodo = Utils.castView(view, R.id.tv_todo, "field 'tvTodo'", TextView.class);
    viewTvTodo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llToDo = Utils.findRequiredViewAsType(source, R.id.ll_to_do, "field 'llToDo'", LinearLayout.class);
    target.tvBackTop = Utils.findRequiredViewAsType(source, R.id.tv_back_top, "field 'tvBackTop'", Button.class);
    target.llHead = Utils.findRequiredViewAsType(source, R.id.ll_head, "field 'llHead'", LinearLayout.class);
    target.tvUpload = Utils.findRequiredViewAsType(source, R.id.tv_upload, "field 'tvUpload'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_nuandou, "field 'ivNuandou' and method 'onViewClicked'");
    target.ivNuandou = Utils.castView(view, R.id.iv_nuandou, "field 'ivNuandou'", ImageView.class);
    viewIvNuandou = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivPhoto = Utils.findRequiredViewAsType(source, R.id.iv_photo, "field 'ivPhoto'", ImageView.class);
    target.ivTopBg = Utils.findRequiredViewAsType(source, R.id.iv_top_bg, "field 'ivTopBg'", ImageView.class);
    target.ivBaby = Utils.findRequiredViewAsType(source, R.id.iv_baby, "field 'ivBaby'", ImageView.class);
    target.rlBaby = Utils.findRequiredViewAsType(source, R.id.rl_baby, "field 'rlBaby'", RelativeLayout.class);
    target.llBackTop = Utils.findRequiredViewAsType(source, R.id.ll_back_top, "field 'llBackTop'", LinearLayout.class);
    target.viewHomeStudy = Utils.findRequiredViewAsType(source, R.id.view_study, "field 'viewHomeStudy'", HomeStudyView.class);
    // The view_animation id backs the playerAnima field, so the lookup's error text names the
    // field rather than the id.
    view = Utils.findRequiredView(source, R.id.view_animation, "field 'playerAnima' and method 'onViewClicked'");
    target.playerAnima = Utils.castView(view, R.id.view_animation, "field 'playerAnima'", LottieAnimationView.class);
    viewPlayerAnima = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivRock = Utils.findRequiredViewAsType(source, R.id.iv_rock, "field 'ivRock'", ImageView.class);
    // pw is bound as a plain View with no type check, so any view class under that id is accepted.
    target.pw = Utils.findRequiredView(source, R.id.pw, "field 'pw'");
    target.llUpload = Utils.findRequiredViewAsType(source, R.id.ll_upload, "field 'llUpload'", LinearLayout.class);
    // The layout id jRefreshLayout differs from the field name refreshLayout; the lookup matches
    // only on the id.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.jRefreshLayout, "field 'refreshLayout'", RefreshLayout.class);
    // tv_add_todo only gets a click handler; the fragment has no field for it, so the view is held
    // only in viewTvAddTodo.
    view = Utils.findRequiredView(source, R.id.tv_add_todo, "method 'onViewClicked'");
    viewTvAddTodo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    HomeFragment target = this.target;
    // A second unbind call fails here, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing these means the fragment no longer holds the views of the layout that was bound.
    target.scrollableLayout = null;
    target.flBaby = null;
    target.babyView = null;
    target.tvPregnancy = null;
    target.tvBeforePre = null;
    target.floatView = null;
    target.adDisplayer = null;
    target.tvRecord = null;
    target.vpRecord = null;
    target.rvStoryType = null;
    target.llRecord = null;
    target.rvToDo = null;
    target.tvTodo = null;
    target.llToDo = null;
    target.tvBackTop = null;
    target.llHead = null;
    target.tvUpload = null;
    target.ivNuandou = null;
    target.ivPhoto = null;
    target.ivTopBg = null;
    target.ivBaby = null;
    target.rlBaby = null;
    target.llBackTop = null;
    target.viewHomeStudy = null;
    target.playerAnima = null;
    target.ivRock = null;
    target.pw = null;
    target.llUpload = null;
    target.refreshLayout = null;

    // Removing each listener cuts the link from the view back to this binding's anonymous listener
    // and, through it, to the fragment; the field is then nulled.
    viewTvPregnancy.setOnClickListener(null);
    viewTvPregnancy = null;
    viewTvBeforePre.setOnClickListener(null);
    viewTvBeforePre = null;
    viewTvRecord.setOnClickListener(null);
    viewTvRecord = null;
    viewTvTodo.setOnClickListener(null);
    viewTvTodo = null;
    viewIvNuandou.setOnClickListener(null);
    viewIvNuandou = null;
    viewPlayerAnima.setOnClickListener(null);
    viewPlayerAnima = null;
    viewTvAddTodo.setOnClickListener(null);
    viewTvAddTodo = null;

    // Called last so the base class clears its bindings after this subclass has cleared its own.
    super.unbind();
  }
}
