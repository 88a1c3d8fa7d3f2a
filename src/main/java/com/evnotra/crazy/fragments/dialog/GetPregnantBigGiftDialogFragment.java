/*
 * Shows a promotional dialog with an advert carousel under the "pregnancyGift" key and the login
 * suggestion hidden. Cancel and get-gift buttons share this fragment's onClick. The gift button is
 * removed when the app config's showHaoyunlibao returns false, and when shown it opens
 * PregnantGiftDataActivity and closes the dialog. Back or outside-touch cancellation is passed to
 * the public onCancelListener field.
 */
package com.evnotra.crazy.fragments.dialog;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evnotra.crazy.CrazyApplication;
import com.evnotra.crazy.R;
import com.evnotra.crazy.activity.PregnantGiftDataActivity;
import com.evnotra.crazy.utils.AdvertiseManager;
import com.evnotra.crazy.utils.ViewUtil;
import com.evnotra.crazy.views.AutoScrollADDisplayer;

public class GetPregnantBigGiftDialogFragment extends CartoonStyledDialogFragment implements View.OnClickListener {

    /**
     * Called only on cancellation, not on dismissals from the buttons.
     */
    public DialogInterface.OnCancelListener onCancelListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.d_calendar_pregnant, parent, false);

        // INVISIBLE hides the suggestion but keeps its space in the layout.
        ViewUtil.findView(view,R.id.tv_login_suggest).setVisibility(View.INVISIBLE);
        AutoScrollADDisplayer adDisplayer = (AutoScrollADDisplayer) ViewUtil.findView(view,R.id.ad_displayer);
        AdvertiseManager.getInstance().showAdvertise(adDisplayer, "pregnancyGift", 0);
        // This fragment is passed as the third argument, and its onClick handles both button ids.
        ViewUtil.findView(view,R.id.btn_login_cancle,this);
        View giftView = ViewUtil.findView(view,R.id.btn_getgift,this);
        // GONE removes the gift button from the layout entirely.
        if(!CrazyApplication.getInstance().getCrazyConfig().showHaoyunlibao()){
            giftView.setVisibility(View.GONE);
        }
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_login_cancle:
            dismiss();
            break;

        case R.id.btn_getgift:
            // The gift screen is started from the hosting activity, and then the dialog is
            // dismissed.
            getActivity().startActivity(new Intent(getActivity(),PregnantGiftDataActivity.class));
            dismiss();
            break;

        default:
            break;

        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (onCancelListener != null) {
            onCancelListener.onCancel(dialog);
        }
    }

}
