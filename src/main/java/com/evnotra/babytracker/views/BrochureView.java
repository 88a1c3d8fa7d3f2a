/*
 * A tinted overlay that shows two lines of tips, taken from the brochureTipsUpper and
 * brochureTipsLower XML attributes or set later. The tips sit on a panel that slides down from
 * above in show() and slides back up before the overlay is hidden. Tapping anywhere on the
 * overlay, or the fold button wired by its binding, runs the fold.
 */
package com.evnotra.babytracker.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.utils.AnimationEndListener;

public class BrochureView extends FrameLayout {
    @BindView(R.id.tv_jn_tips1)
    TextView tvJnTips1;
    @BindView(R.id.tv_jn_tips2)
    TextView tvJnTips2;
    @BindView(R.id.ll_jn_tips_anim)
    LinearLayout llJnTipsAnim;

    public BrochureView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(@NonNull Context ctx, @Nullable AttributeSet attrs) {
        LayoutInflater.from(getContext()).inflate(R.layout.l_brochure_view, this, true);
        // Binding must follow the inflate, since the text views are looked up in the inflated
        // layout and used just below.
        ButterKnife.bind(this);

        setOnClickListener(this::onTipsClicked);

        // A missing attribute gives null from getText, which leaves that text view empty; the
        // values are read out before the array is recycled.
        TypedArray typedArray = ctx.obtainStyledAttributes(attrs, R.styleable.BrochureView);
        CharSequence tips1 = typedArray.getText(R.styleable.BrochureView_brochureTipsUpper);
        CharSequence tips2 = typedArray.getText(R.styleable.BrochureView_brochureTipsLower);
        typedArray.recycle();
        tvJnTips1.setText(tips1);
        tvJnTips2.setText(tips2);
        setBackgroundColor(ContextCompat.getColor(ctx, R.color.c2_75p));
    }

    private void onTipsClicked(View v) {
        foldJNTips();
    }

    public void show() {
        // Returning early when already visible keeps a second call from replaying the slide-in.
        if (getVisibility() == VISIBLE) return;

        setVisibility(VISIBLE);
        // Slides the panel from one full own height above its place (-1) down to 0 over one
        // second.
        TranslateAnimation ta = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, -1,
                Animation.RELATIVE_TO_SELF, 0
        );
        ta.setDuration(1000);
        llJnTipsAnim.startAnimation(ta);
    }

    @OnClick
    public void foldJNTips() {
        // Reverse slide from 0 to -1; the view is set GONE only when the animation ends, so the
        // panel stays visible while it moves.
        TranslateAnimation ta = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, -1
        );
        ta.setDuration(1000);
        ta.setAnimationListener(new AnimationEndListener(){
            @Override
            public void onAnimationEnd(Animation animation) {
                setVisibility(GONE);
            }
        });
        llJnTipsAnim.startAnimation(ta);
    }

    public void setTipsUp(@Nullable CharSequence text) {
        tvJnTips1.setText(text);
    }

    public void setTipsUp(@StringRes int resId) {
        tvJnTips1.setText(resId);
    }

    public void setTipsBottom(@Nullable CharSequence text) {
        tvJnTips2.setText(text);
    }

    public void setTipsBottom(@StringRes int resId) {
        tvJnTips2.setText(resId);
    }

}
