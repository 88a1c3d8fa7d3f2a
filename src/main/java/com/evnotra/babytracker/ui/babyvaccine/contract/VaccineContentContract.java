/*
 * Declares an empty view and presenter pair for the vaccine content screen, adding nothing to
 * their base types.
 */
package com.evnotra.babytracker.ui.babyvaccine.contract;

import com.evnotra.babytracker.base.BasePresenter;
import com.evnotra.babytracker.base.Tagged;

public interface VaccineContentContract {
    interface VaccineContentView extends Tagged {

    }

    abstract class Prestener extends BasePresenter<VaccineContentContract.VaccineContentView> {

    }
}
