/*
 * Defines the contract between the personal-space screen and its presenter: the view receives head
 * info and a dynamic timeline and is told when a refresh ends, while the presenter offers one
 * query per data set.
 */
package com.evnotra.babytracker.ui.main.contract;

import android.support.v4.app.FragmentActivity;

import com.evnotra.babytracker.base.BasePresenter;
import com.evnotra.babytracker.base.Tagged;
import com.evnotra.babytracker.entity.DynamicTimeLine;
import com.evnotra.babytracker.entity.MineInfo;
import com.evnotra.babytracker.entity.request.RequestMine;

public interface MineSpaceContract {
    interface MineSpaceView extends Tagged {
        void initMineHeadInfo(MineInfo mineInfo);
        void initDynamicTimeLine(DynamicTimeLine dynamicTimeLine);
        void finishRefresh();

        FragmentActivity getActivity();
    }

    /**
     * onAttached is left empty, so attaching a view starts no request; callers must invoke the two
     * query methods themselves.
     */
    abstract class Presenter extends BasePresenter<MineSpaceView> {
        @Override
        protected void onAttached() {

        }

        public abstract void queryMineHeadInfo(int uid);
        public abstract void queryDynamicTimeLine(RequestMine requestMine);
    }
}
