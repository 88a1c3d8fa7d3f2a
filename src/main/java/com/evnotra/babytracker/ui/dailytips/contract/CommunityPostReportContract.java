/*
 * Declares the view and presenter pair for reporting a community post. The presenter must have a
 * view attached so it can reach an Activity and report success.
 */
package com.evnotra.babytracker.ui.dailytips.contract;

import android.support.v4.app.FragmentActivity;

import com.evnotra.babytracker.base.BasePresenter;
import com.evnotra.babytracker.base.Tagged;

public interface CommunityPostReportContract {

    interface View2 extends Tagged {
        FragmentActivity getActivity();

        void reportSuccess();
    }

    /**
     * onAttached is left empty, so attaching the view needs no setup here.
     */
    abstract class Prestener extends BasePresenter<View2> {
        @Override
        protected void onAttached() {

        }

    }
}
