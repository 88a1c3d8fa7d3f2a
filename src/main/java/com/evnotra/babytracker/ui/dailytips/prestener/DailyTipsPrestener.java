/*
 * Loads the daily-tips header and dynamic posts, and performs check-ins. Each request is routed to
 * one of two endpoint sets by isGrow. Header loads and post loads end the view's refresh in
 * onComplete, while check-ins show a toast and update the head icons. Call setGrow before any
 * request, because each call reads the flag at that moment.
 */
package com.evnotra.babytracker.ui.dailytips.prestener;

import com.evnotra.babytracker.api.ApiFactory;
import com.evnotra.babytracker.api.ToastErrorListener;
import com.evnotra.babytracker.db.babyinfo.BabyInfoStore;
import com.evnotra.babytracker.entity.DailyTipsInfo;
import com.evnotra.babytracker.entity.DynamicPosts;
import com.evnotra.babytracker.entity.WeeklyChangeClock;
import com.evnotra.babytracker.ui.dailytips.contract.DailyTipsContract;
import com.evnotra.lib.utilandview.helper.ToastUtils;

import java.util.Map;

public class DailyTipsPrestener extends DailyTipsContract.Prestener {

    /**
     * Defaults to false, so the non-grow endpoints are used until setGrow(true) is called.
     */
    private boolean isGrow = false;

    public void setGrow(boolean grow) {
        this.isGrow = grow;
    }

    @Override
    public void getDailyTips(final int clock_id) {
        if (isGrow) {
            // The baby's birth time from BabyInfoStore is cast to int before it is sent with the
            // clock id.
            int birthTime = (int) BabyInfoStore.getBabyBirthTime();
            ApiFactory.getDailyTipsByDate(mView.getActivity(), clock_id, birthTime)
                    .subscribe(new ToastErrorListener() {
                        @Override
                        public void onNext(Object data) {
                            onHeadInfoLoaded((DailyTipsInfo) data);
                        }

                        public void onHeadInfoLoaded(DailyTipsInfo data) {
                            // The data is passed to the listener's own onNext before the view is
                            // updated.
                            super.onNext(data);
                            mView.initHeadView(data);
                        }

                        @Override
                        public void onComplete() {
                            // onComplete ends the refresh only when the stream completes; it is
                            // not called from onNext.
                            mView.finishRefresh();
                        }
                    });
        } else {
            ApiFactory.getDailyTips(mView.getActivity(), clock_id)
                    .subscribe(new ToastErrorListener() {
                        @Override
                        public void onNext(Object data) {
                            onHeadInfoLoaded((DailyTipsInfo) data);
                        }

                        public void onHeadInfoLoaded(DailyTipsInfo data) {
                            super.onNext(data);
                            mView.initHeadView(data);
                        }

                        @Override
                        public void onComplete() {
                            mView.finishRefresh();
                        }
                    });
        }

    }

    @Override
    public void getDynamicPosts(Map<String, String> map) {
        // The map's entries are sent unchanged as request parameters.
        ApiFactory.getDynamicPosts(mView.getActivity(), map)
                .subscribe(new ToastErrorListener() {
                    @Override
                    public void onNext(Object data) {
                        onDynamicPostsLoaded((DynamicPosts) data);
                    }

                    public void onDynamicPostsLoaded(DynamicPosts data) {
                        super.onNext(data);
                        mView.initDynamicPosts(data);
                    }

                    @Override
                    public void onComplete() {
                        // This shares finishRefresh with getDailyTips, so whichever request
                        // completes first ends the refresh indicator.
                        mView.finishRefresh();
                    }
                });
    }

    /**
     * The check-in success toast is shown for every emitted item. Neither branch overrides
     * onComplete, so a check-in does not end the refresh.
     */
    public void dailyTipsClock(int clock_id, int week) {
        if (isGrow) {
            // In grow mode, getWeeklyClockSummary is used; otherwise getWeeklyClockDetail is used.
            // Both receive the same clock_id and week.
            ApiFactory.getWeeklyClockSummary(mView.getActivity(), clock_id, week)
                    .subscribe(new ToastErrorListener() {
                        @Override
                        public void onNext(Object data) {
                            onClocked((WeeklyChangeClock) data);
                        }

                        public void onClocked(WeeklyChangeClock data) {
                            super.onNext(data);
                            ToastUtils.showToast("打卡成功");
                            mView.initHeadIcons(data);
                        }
                    });
        } else {
            ApiFactory.getWeeklyClockDetail(mView.getActivity(), clock_id, week)
                    .subscribe(new ToastErrorListener() {
                        @Override
                        public void onNext(Object data) {
                            onClocked((WeeklyChangeClock) data);
                        }

                        public void onClocked(WeeklyChangeClock data) {
                            super.onNext(data);
                            ToastUtils.showToast("打卡成功");
                            // The head icons are refreshed from the returned WeeklyChangeClock
                            // rather than by reloading the header.
                            mView.initHeadIcons(data);
                        }
                    });
        }
    }
}
