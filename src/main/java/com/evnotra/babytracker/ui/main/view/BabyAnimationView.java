/*
 * Hosts a cocos2d-x baby animation inside a FrameLayout, with an ImageView added over it for
 * clicks. Construction tries to start the cocos2d-x helper. Only when that succeeds is a GL
 * surface created and added, and the surface is then sized from the current week through
 * JniHelper. The view follows its host's lifecycle to pause and resume the engine. It forwards
 * clicks to both the engine and an optional listener, and hides itself while a RecyclerView
 * scrolls.
 */
package com.evnotra.babytracker.ui.main.view;

import android.annotation.TargetApi;
import android.app.Activity;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.OnLifecycleEvent;
import android.content.Context;
import android.graphics.PixelFormat;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.evnotra.lib.utilandview.helper.DisplayUtils;

import org.cocos2dx.cpp.JniHelper;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxRenderer;

public class BabyAnimationView extends FrameLayout implements LifecycleObserver, Cocos2dxHelper.a{

    /**
     * Decides whether glView is ever created; it is true only when Cocos2dxHelper.a returned
     * without UnsatisfiedLinkError.
     */
    private boolean cocosLoaded = false;
    private Cocos2dxGLSurfaceView glView = null;
    /**
     * Starts at 0, so the setBabyWeek(40) in initView always differs and pushes the first week to
     * the engine.
     */
    private int babyWeek = 0;
    private boolean visible = true;
    private View.OnClickListener babyClickListener;

    private ImageView babyImage;

    public BabyAnimationView(@NonNull Context context) {
        super(context);
        initView(context, null);
    }

    public BabyAnimationView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public BabyAnimationView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    @TargetApi(21)
    public BabyAnimationView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context, attrs);
    }

    /**
     * The context must be an Activity: only UnsatisfiedLinkError is caught, so any other context
     * makes the cast throw ClassCastException.
     */
    private void initView(Context context, @Nullable AttributeSet attrs) {
        // The native engine (libcocos2dcpp) can't be had on this host: JniHelper and Cocos2dxHelper hand
        // on to their stand-ins, so no library is loaded.
        try {
            Cocos2dxHelper.a((Activity) context, this);
            cocosLoaded = true;
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
            cocosLoaded = false;
        }

        LayoutInflater mInflater = LayoutInflater.from(context);
        // Without the native engine no glView exists, and later calls that use glView directly,
        // such as getBabyLocaiton, throw NullPointerException.
        if (cocosLoaded) {
            glView = createGlView(mInflater.getContext());
            LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            layoutParams.gravity = Gravity.CENTER;
            addView(glView, layoutParams);
        }

        babyImage = new ImageView(mInflater.getContext());
        babyImage.setOnClickListener(this::onImageClick);
        addView(babyImage);

        // Without a LifecycleOwner context, the engine is paused and resumed only when onPause and
        // onResume are called directly.
        if (context instanceof LifecycleOwner) {
            ((LifecycleOwner) context).getLifecycle().addObserver(this);
        }
        setBabyWeek(40);
    }

    private void onImageClick(View v){
        onBabyClick();
    }

    public Cocos2dxGLSurfaceView createGlView(Context mContext) {
        Cocos2dxGLSurfaceView view = new Cocos2dxGLSurfaceView(mContext);
        // a translucent surface is needed when the GL context asks for alpha bits
        int glContextAttrs[] = Cocos2dxRenderer.getGLContextAttrs();
        if (glContextAttrs[3] > 0) view.getHolder().setFormat(PixelFormat.TRANSLUCENT);

        // When Cocos2dxHelper.b() returns true, a fixed RGBA8888 config with 16-bit depth and no
        // stencil is requested. Otherwise the chooser is built from the attribute array read
        // above.
        if (Cocos2dxHelper.b()) {
            view.setEGLConfigChooser(8 /* redSize */, 8 /* greenSize */, 8 /* blueSize */,
                    8 /* alphaSize */, 16 /* depthSize */, 0 /* stencilSize */);
        } else {
            view.setEGLConfigChooser(new org.cocos2dx.lib.a(glContextAttrs));
        }

        view.setCocos2dxRenderer(new Cocos2dxRenderer());


        return view;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        Cocos2dxHelper.c();

        if (glView != null) {
            glView.onResume();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {
        Cocos2dxHelper.d();

        if (glView != null) {
            glView.onPause();
        }

    }

    public void setBabyWeek(int tempWeek){
        // The argument is compared before clamping, so 45 while 40 is stored still passes and
        // sends 40 again. A repeat of the stored value sends nothing.
        if (tempWeek != babyWeek){
            setBabyWeekInteral2(tempWeek);
        }
    }

    private void setBabyWeekInteral2(int tempWeek) {
        // Clamps to the range 0 through 40: for example, -3 becomes 0 and 45 becomes 40.
        babyWeek = Math.min(Math.max(0, tempWeek), 40);

        JniHelper.SendInfo(String.valueOf(babyWeek));
        // The engine is told the week even when no glView exists; only the resize is skipped then.
        updateViewSize();
    }

    private void updateViewSize(){
        if (glView == null) {
            return;
        }
        // These are the params given in addView, so they exist whenever glView does. Width and
        // height get the same value, which keeps the surface square.
        ViewGroup.LayoutParams layoutParams = glView.getLayoutParams();
        layoutParams.height = getSizeByWeek();
        layoutParams.width = getSizeByWeek();
        glView.setLayoutParams(layoutParams);
    }

    private int getSizeByWeek(){
        float cellScal = JniHelper.GetCellScale(String.valueOf(babyWeek));
        // A 100dp base times the engine's scale for the current week. If dpToPx(100) returns 300
        // and the scale is 0.5, the size is 150 pixels, and the cast drops any fraction.
        return (int) (DisplayUtils.dpToPx(100.0F) * cellScal);
    }

    /**
     * Reached both from taps on the image and from direct calls; the listener always receives
     * babyImage as the clicked view.
     */
    public void onBabyClick(){
        JniHelper.ClickBaby(String.valueOf(babyWeek));
        if (null != babyClickListener){
            babyClickListener.onClick(babyImage);
        }
    }

    private void applyVisibility(boolean tempvisible){
        setVisibility(tempvisible ? VISIBLE : INVISIBLE);
    }

    public void setBabyVisibility(boolean tempvisible){
        // Showing is posted 200 ms late and hiding with no delay, and each runs on an animation
        // frame rather than at once.
        postOnAnimationDelayed(() -> {
                    applyVisibility(tempvisible);
                }
                ,tempvisible ? 200 : 0);
    }

    public RecyclerView.OnScrollListener getFitedScrollListener(){
        return new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Only SCROLL_STATE_IDLE shows the view; dragging and settling both hide it.
                setBabyVisibility(newState ==  RecyclerView.SCROLL_STATE_IDLE);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        };
    }

    public int[] getBabyLocaiton(){
        int[] location = new int[2];
        glView.getLocationOnScreen(location);
        return location;
    }

    public int getBabySize(){
        return getSizeByWeek();
    }

    public void setOnBabyClickListener(OnClickListener listener){
        babyClickListener = listener;
    }
}
