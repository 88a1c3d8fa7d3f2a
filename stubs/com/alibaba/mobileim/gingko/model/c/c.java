// Stand-in for an OpenIM SDK database model interface (under the letter its implementers use): a row
// to store.
package com.alibaba.mobileim.gingko.model.c;

import android.content.ContentValues;

public interface c {

    ContentValues getContentValues();
}
