/*
 * Implements the personal-space presenter with two independent API requests, each built from the
 * view's activity and subscribed with a ToastErrorListener subclass. Each result is pushed into
 * the attached view, and each request calls finishRefresh when it completes.
 */
package com.evnotra.babytracker.ui.main.prestener;

import com.evnotra.babytracker.api.ApiFactory;
import com.evnotra.babytracker.api.ToastErrorListener;
import com.evnotra.babytracker.entity.DynamicTimeLine;
import com.evnotra.babytracker.entity.MineInfo;
import com.evnotra.babytracker.entity.request.RequestMine;
import com.evnotra.babytracker.ui.main.contract.MineSpaceContract;

public class MineSpacePresenter extends MineSpaceContract.Presenter{

    @Override
    public void queryMineHeadInfo(int uid) {
        ApiFactory.getMineInfo(mView.getActivity(), uid).subscribe(new ToastErrorListener<MineInfo>() {
            @Override
            public void onNext(MineInfo mineInfo) {
                // The superclass onNext runs before the view is updated, so any handling in the
                // base listener comes first.
                super.onNext(mineInfo);
                mView.initMineHeadInfo(mineInfo);
            }

            @Override
            public void onComplete() {
                // Both queries call finishRefresh on completion, so when both run together,
                // finishRefresh is first called by whichever completes first.
                mView.finishRefresh();
            }
        });
    }

    @Override
    public void queryDynamicTimeLine(RequestMine requestMine) {
        ApiFactory.getMineTimeline(mView.getActivity(), requestMine).subscribe(new ToastErrorListener<DynamicTimeLine>() {
            @Override
            public void onNext(DynamicTimeLine dynamicTimeLine) {
                super.onNext(dynamicTimeLine);
                mView.initDynamicTimeLine(dynamicTimeLine);
            }

            @Override
            public void onComplete() {
                mView.finishRefresh();
            }
        });
    }
}
