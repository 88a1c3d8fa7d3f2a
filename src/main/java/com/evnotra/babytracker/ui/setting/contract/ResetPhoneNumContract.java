/*
 * Pairs the phone-number reset view with its presenter. doGetverifyCode shows a validation dialog
 * whose result returns through onValidateSuccess, getSMSValidateCode requests an SMS code, and
 * resetPhoneNum submits the change, after which handleResult is called.
 */
package com.evnotra.babytracker.ui.setting.contract;

import android.support.v4.app.FragmentActivity;

import com.evnotra.babytracker.base.BasePresenter;
import com.evnotra.babytracker.base.Tagged;

public interface ResetPhoneNumContract {
    interface ResetPhoneNumView extends Tagged{
        void handleResult();

        void onValidateSuccess( String phoneNum, String countryCode, String verifyCode, String timestamp);

        FragmentActivity getActivity();
    }
    abstract class Prestener extends BasePresenter<ResetPhoneNumView>{
        @Override
        protected void onAttached() {
        }

        public abstract void resetPhoneNum(String phoneNum, String countryCode, String verifyCode, String timestamp);

        public abstract void doGetverifyCode();
        public abstract void getSMSValidateCode(String phoneNum, String countryCode, String type, String tencent_ticket, String tencent_randstr,String pageId);
    }


}
