/*
 * Concrete presenter for the contract; onAttached is overridden with an empty body, so attaching
 * adds no behavior.
 */
package com.evnotra.babytracker.ui.mytracker.prestener;

import com.evnotra.babytracker.ui.mytracker.contract.MyTrackerContract;

public class MyTrackerPrestener extends MyTrackerContract.Prestener{
    @Override
    protected void onAttached() {
    }
}
