/*
 * Runs a single delayed callback: Observable.timer waits the given amount in
 * TimeUnit.MILLISECONDS, the tick is moved to the Android main thread, and TimerCallback.doNext
 * receives it there. The static disposable holds only the subscription from the most recent
 * schedule call.
 */
package com.evnotra.babytracker.utils;

import android.support.annotation.NonNull;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public class TimerHelper {

    private static Disposable disposable;

    public static void schedule(long second, final TimerCallback timerCallback) {
        Observable.timer(second, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Long>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {
                disposable = d;
            }

            @Override
            public void onNext(@NonNull Long aLong) {
                dispatchTick(aLong);
            }

            @Override
            public void onError(@NonNull Throwable e) {

            }

            @Override
            public void onComplete() {

            }

            // Observable.timer emits 0L once, so doNext receives 0; a null callback is skipped.
            public void dispatchTick(@NonNull Long aLong) {
                if (timerCallback != null) {
                    timerCallback.doNext(aLong);
                }
            }
        });

    }

    public interface TimerCallback {

        void doNext(long millSecond);
    }
}
