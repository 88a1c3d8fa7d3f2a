/*
 * Gives fragments a shared title bar layout with left, title and right text views, plus a
 * container into which the subclass's own content layout is inflated once the view exists. Taps on
 * the left and right views go to onLeftClick and onRightClick: by default left acts like the back
 * button and right does nothing.
 */
package com.evnotra.crazy.prenatalchart;

import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.evnotra.crazy.R;
import com.evnotra.crazy.fragments.base.SimpleBaseFragment;

public abstract class BaseTitleBarFragment extends SimpleBaseFragment {

    @BindView(R.id.tv_left)
    protected TextView tvLeft;
    @BindView(R.id.tv_title)
    protected TextView tvTitle;
    @BindView(R.id.tv_right)
    protected TextView tvRight;
    @BindView(R.id.ll_title)
    RelativeLayout llTitle;
    @BindView(R.id.rl_container)
    protected RelativeLayout rlContainer;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Inflating with attachToRoot false and then calling addView lets the container's layout
        // params apply to the content; this relies on rlContainer already being bound.
        View containerView = LayoutInflater.from(context)
                .inflate(getContainerLayoutResource(), rlContainer, false);
        rlContainer.addView(containerView);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_base_title_bar;
    }

    @LayoutRes
    abstract protected int getContainerLayoutResource();

    @OnClick({R.id.tv_right, R.id.tv_left})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_right:
                onRightClick();
                break;
            case R.id.tv_left:
                onLeftClick();
                break;
        }
    }

    /**
     * Empty by default, so the right view does nothing unless a subclass overrides this.
     */
    protected void onRightClick() {

    }

    protected void onLeftClick() {
        // By default the left view behaves like the system back button of the hosting activity.
        getActivity().onBackPressed();
    }

    protected void setTitle(String title){
        tvTitle.setText(title);
    }

    protected void hideTitleBar(){
        // GONE removes the bar's space from the layout, so the content can take its place;
        // showTitleBar restores it.
        llTitle.setVisibility(View.GONE);
    }

    protected void showTitleBar(){
        llTitle.setVisibility(View.VISIBLE);
    }

}
