/*
 * Drives the phone-number reset flow in steps the view calls in turn: doGetverifyCode opens a
 * validation dialog and passes its result to the view, getSMSValidateCode requests an SMS code
 * with that result, and resetPhoneNum submits the number and code.
 */
package com.evnotra.babytracker.ui.setting.prestener;

import com.evnotra.babytracker.api.ApiFactory;
import com.evnotra.babytracker.api.ToastErrorListener;
import com.evnotra.babytracker.ui.dialog.ValidateFragmentDialog;
import com.evnotra.babytracker.ui.setting.contract.ResetPhoneNumContract;

import java.util.List;

public class ResetPhoneNumPrestener extends ResetPhoneNumContract.Prestener {
    @Override
    public void resetPhoneNum(String phoneNum, String countryCode, String verifyCode, String timestamp) {
        ApiFactory.queryObjects(mView.getActivity(), phoneNum, countryCode,verifyCode, timestamp)
                .subscribe(new ToastErrorListener<List<Object>>() {
                    @Override
                    public void onNext(List<Object> s) {
                        // The response list is not read; any successful reply triggers
                        // handleResult.
                        mView.handleResult();
                    }
                });
    }

    @Override
    public void doGetverifyCode() {
        ValidateFragmentDialog.showValidateDailog(mView.getActivity(), "member_bind", new ValidateFragmentDialog.ValidateListener() {
            @Override
            public void onValidateSuccess( String phoneNum, String countryCode,String tencent_ticket, String tencent_randstr) {
                // The four values are passed by position, so the dialog's ticket and randstr
                // arrive as the view's third and fourth arguments.
                mView.onValidateSuccess(phoneNum, countryCode,tencent_ticket, tencent_randstr);
            }
        });    }

    @Override
    public void getSMSValidateCode(String phoneNum, String countryCode,String type,String tencent_ticket, String tencent_randstr,String pageId) {
        ValidateFragmentDialog.ValidateParams params = new ValidateFragmentDialog.ValidateParams(type,tencent_ticket,tencent_randstr,pageId);
        // Bundles type, ticket, randstr and page id into ValidateParams; the subscriber only
        // reports errors.
        ApiFactory.sendRegisterCode(mView.getActivity(), phoneNum, countryCode, params)
                .subscribe(new ToastErrorListener<>());
    }
}
