/*
 * Gives row builders a raw IViewCreator base, so one builder class can serve data of any type.
 */
package com.evnotra.crazy.communitys;

import android.view.View;

/**
 * Builds the rows of a CommonAdapter for any kind of data; subclasses cast the data to theirs.
 * Releasing a row does nothing unless a subclass needs it.
 */
@SuppressWarnings("rawtypes")
public abstract class AbsItemBuilder implements IViewCreator {

    @Override
    public void onReleaseView(View v, Object data) {
    }
}
