/*
 * Drives the weekly-change screen through three independent requests: the header info for a baby
 * week, the dynamic post list, and a weekly check-in. Each one subscribes a ToastErrorListener,
 * casts the emitted object to its entity and forwards it to the matching view callback. The post
 * request also ends the pull-to-refresh when it completes. All three take their context from
 * mView.getActivity(), so a view must be attached before any of them is called.
 */
package com.evnotra.babytracker.ui.weeklychange.prestener;

import com.evnotra.babytracker.api.ApiFactory;
import com.evnotra.babytracker.api.ToastErrorListener;
import com.evnotra.babytracker.entity.DynamicPosts;
import com.evnotra.babytracker.entity.MotherAndBabyChangeInfo;
import com.evnotra.babytracker.entity.WeeklyChangeClock;
import com.evnotra.babytracker.ui.weeklychange.contract.WeeklyChangeContract;
import com.evnotra.lib.utilandview.helper.ToastUtils;

import java.util.Map;

public class WeeklyChangePrestener extends WeeklyChangeContract.Prestener {


    /**
     * 周周变顶部数据
     *
     * @param baby_week
     */
    public void getWeeklyChange(int baby_week) {
        // The emitted object is cast to MotherAndBabyChangeInfo, which fills the screen header.
        ApiFactory.getMotherBabyChange(mView.getActivity(), baby_week).subscribe(new ToastErrorListener() {
            @Override
            public void onNext(Object o) {
                MotherAndBabyChangeInfo motherAndBabyChangeInfo = (MotherAndBabyChangeInfo) o;
                showHeadData(motherAndBabyChangeInfo);
            }

            public void showHeadData(MotherAndBabyChangeInfo motherAndBabyChangeInfo) {
                mView.initHeadData(motherAndBabyChangeInfo);
            }
        });


    }

    /**
     * 获取下拉刷新数据
     */
    public void getDynamicPosts(Map<String, String> stringStringMap) {
        // The map is passed through as the request parameters, and this method adds nothing to it.
        ApiFactory.getDynamicPosts(mView.getActivity(), stringStringMap).subscribe(new ToastErrorListener() {
            @Override
            public void onNext(Object o) {
                DynamicPosts dynamicPosts = (DynamicPosts) o;
                showDynamicPosts(dynamicPosts);
            }

            public void showDynamicPosts(DynamicPosts dynamicPosts) {

                mView.initDynamicPosts(dynamicPosts);
            }

            // Refresh ends on completion, which ErrorObserver.onError also calls after an error.
            @Override
            public void onComplete() {
                mView.finishRefresh();
            }
        });

    }
    /**
     * 打卡
     */
    public void punchTheClock(int baby_id,int pregnancy_weeks) {
        // A check-in sends the baby id and the pregnancy week being checked in.
        ApiFactory.getWeeklyClock(mView.getActivity(),baby_id,pregnancy_weeks).subscribe(new ToastErrorListener() {
            @Override
            public void onNext(Object o) {
                WeeklyChangeClock weeklyChangeClock=(WeeklyChangeClock)o;
                showClock(weeklyChangeClock);
            }

            public void showClock(WeeklyChangeClock weeklyChangeClock){
                // The success toast appears only from onNext and before the view refreshes, so a
                // failed check-in shows no success message.
                ToastUtils.showToast("打卡成功");
                mView.refreshClockInfo(weeklyChangeClock);

            }
        });
    }
}
