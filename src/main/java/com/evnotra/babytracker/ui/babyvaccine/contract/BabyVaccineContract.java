/*
 * Pairs the vaccine screen's view, which receives vaccines grouped into lists, with an abstract
 * presenter whose getVaccineInfo loads them from a Context. Attaching needs no setup.
 */
package com.evnotra.babytracker.ui.babyvaccine.contract;

import android.content.Context;

import com.evnotra.babytracker.base.BasePresenter;
import com.evnotra.babytracker.base.Tagged;
import com.evnotra.babytracker.entity.Vaccine;

import java.util.List;

public interface BabyVaccineContract {
    interface BabyVaccineView extends Tagged {
        void showBabyVaccine(List<List<Vaccine>> vaccineList);

    }

    abstract class Prestener extends BasePresenter<BabyVaccineView> {
        @Override
        protected void onAttached() {
        }

        public abstract void getVaccineInfo(Context context);
    }
}
