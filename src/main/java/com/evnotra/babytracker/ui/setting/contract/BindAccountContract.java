/*
 * Defines the view and presenter pair for the account-binding screen. The presenter loads binding
 * info and performs bind or unbind requests, then reports back through the view's setInfo,
 * bindSuccess and unBindSuccess callbacks.
 */
package com.evnotra.babytracker.ui.setting.contract;

import android.content.Context;
import android.support.v4.app.FragmentActivity;

import com.evnotra.babytracker.base.BasePresenter;
import com.evnotra.babytracker.base.Tagged;
import com.evnotra.babytracker.entity.BindAccountInfo;

public interface BindAccountContract {
    interface BindAccountView extends Tagged{
        void setInfo(BindAccountInfo bindAccountInfo);

        void unBindSuccess(String msg);
        void bindSuccess(String msg);

        /**
         * Lets the presenter hand an activity to the platform login flow.
         */
        FragmentActivity getActivity();
    }

    abstract class Prestener extends BasePresenter<BindAccountView>{
        @Override
        protected void onAttached() {
        }
        public abstract void queryBindAccountInfo(Context context);
        public abstract void unBindThirdParty(Context context,int plateformNum);
        public abstract void bindThirdParty(String plateform);

    }
}
