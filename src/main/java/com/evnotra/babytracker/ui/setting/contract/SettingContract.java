/*
 * Declares a settings presenter with no operations, bound to an untyped view.
 */
package com.evnotra.babytracker.ui.setting.contract;

import com.evnotra.babytracker.base.BasePresenter;

public interface SettingContract {
    abstract class Prestener extends BasePresenter<Object>{
        @Override
        protected void onAttached() {
        }

    }
}
