/*
 * Presenter for the vaccine detail screen; it attaches without doing any work.
 */
package com.evnotra.babytracker.ui.babyvaccine.prestener;

import com.evnotra.babytracker.ui.babyvaccine.contract.VaccineContentContract;

public class VaccineContentPrestener extends VaccineContentContract.Prestener {

    @Override
    protected void onAttached() {

    }
}
