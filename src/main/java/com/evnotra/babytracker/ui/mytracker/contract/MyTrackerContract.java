/*
 * Declares an empty abstract presenter bound to BasePresenter with an Object view type.
 */
package com.evnotra.babytracker.ui.mytracker.contract;

import com.evnotra.babytracker.base.BasePresenter;

public interface MyTrackerContract {

    abstract class Prestener extends BasePresenter<Object> {
    }
}
