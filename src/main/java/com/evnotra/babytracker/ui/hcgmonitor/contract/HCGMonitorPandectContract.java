/*
 * Pairs the HCG overview view, which receives the record list, with a presenter base whose attach
 * hook does nothing and whose subclasses must load records through getHCGs.
 */
package com.evnotra.babytracker.ui.hcgmonitor.contract;

import android.content.Context;

import com.evnotra.babytracker.base.BasePresenter;
import com.evnotra.babytracker.base.Tagged;
import com.evnotra.babytracker.db.HCG;

import java.util.List;

public interface HCGMonitorPandectContract {
    interface HCGMonitorPandectView extends Tagged {
        void initHCGData(List<HCG> mHcgs);
    }

    abstract class Prestener extends BasePresenter<HCGMonitorPandectView> {

        @Override
        protected void onAttached() {
        }
        public abstract void getHCGs(Context context);
    }
}
