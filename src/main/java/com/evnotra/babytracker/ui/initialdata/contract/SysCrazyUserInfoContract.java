/*
 * Presenter and view pair for the sync step: the presenter must implement syncCrazy with a
 * context, keywords and an int type, and reports success through the view's completeSysCrazy.
 */
package com.evnotra.babytracker.ui.initialdata.contract;

import android.content.Context;

import com.evnotra.babytracker.base.BaseView;
import com.evnotra.babytracker.base.BasePresenter;

public interface SysCrazyUserInfoContract {

    abstract class Prestener extends BasePresenter<SysCrazyUserInfoView> {
        public abstract void syncCrazy(Context context, String keywords, int type);

        @Override
        protected void onAttached() {

        }
    }

    public interface SysCrazyUserInfoView extends BaseView {

        /**
         * 完成历史数据同步
         */
        void completeSysCrazy();
    }
}
