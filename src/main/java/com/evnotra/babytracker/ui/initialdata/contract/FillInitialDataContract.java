/*
 * Pairs a presenter base, whose onAttached hook does nothing, with a view that must expose its
 * FragmentActivity for the presenter's requests and navigation.
 */
package com.evnotra.babytracker.ui.initialdata.contract;

import android.support.v4.app.FragmentActivity;

import com.evnotra.babytracker.base.BaseView;
import com.evnotra.babytracker.base.BasePresenter;

public interface FillInitialDataContract {

    abstract class Prestener extends BasePresenter<FillInitialDataView> {

        @Override
        protected void onAttached() {

        }
    }

    public interface FillInitialDataView extends BaseView {
        FragmentActivity getActivity();
    }
}
