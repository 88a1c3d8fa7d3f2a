/*
 * Defines how the "mine" screen and its presenter talk to each other. The presenter starts the
 * head-info, timeline and avatar-upload requests. Each result comes back through one MineView
 * method, and finishRefresh ends a refresh.
 */
package com.evnotra.babytracker.ui.main.contract;

import android.content.Context;
import android.support.v4.app.FragmentActivity;

import com.evnotra.babytracker.base.BasePresenter;
import com.evnotra.babytracker.base.BaseView;
import com.evnotra.babytracker.entity.DynamicTimeLine;
import com.evnotra.babytracker.entity.HeadIconInfo;
import com.evnotra.babytracker.entity.MineInfo;
import com.evnotra.babytracker.entity.request.RequestMine;

public interface MineContract {

    interface MineView extends BaseView{

        void initDynamicTimeLine(DynamicTimeLine dynamicTimeLine);

        void initMineHeadInfo(MineInfo mineInfo);

        void updateHeadIcon(HeadIconInfo headIconInfo);

        void finishRefresh();

        /**
         * A support-library Fragment already provides this method, and the presenter uses the
         * returned activity as the context for its requests.
         */
        FragmentActivity getActivity();

    }

    abstract class Presenter extends BasePresenter<MineContract.MineView> {

        public abstract void queryMineHeadInfo(int version_id);

        public abstract void queryDynamicTimeLine(RequestMine requestMine);

        public abstract void uploadHeadIcon(Context context, String filePath);

        @Override
        protected void onAttached() {

        }
    }

}
