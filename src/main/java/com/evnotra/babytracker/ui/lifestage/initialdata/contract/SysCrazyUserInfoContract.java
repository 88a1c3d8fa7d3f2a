/*
 * Declares the sync screen's view callback and its presenter; the presenter's syncCrazy,
 * implemented in SysCrazyUserInfoPrestener, calls completeSysCrazy on the attached view when the
 * request succeeds.
 */
package com.evnotra.babytracker.ui.lifestage.initialdata.contract;

import android.content.Context;

import com.evnotra.babytracker.base.BasePresenter;
import com.evnotra.babytracker.base.Tagged;

public interface SysCrazyUserInfoContract {
    interface SysCrazyUserInfoView extends Tagged {

        /**
         * 恢复疯狂账号信息完成
         */
        void completeSysCrazy();
    }

    abstract class Prestener extends BasePresenter<SysCrazyUserInfoView> {
        /**
         * Attaching a view starts no work, so this hook is empty.
         */
        @Override
        protected void onAttached() {

        }

        /**
         * 同步疯狂账号信息
         */
        public abstract void syncCrazy(Context context, String apiParam, int onlyToday);
    }
}
