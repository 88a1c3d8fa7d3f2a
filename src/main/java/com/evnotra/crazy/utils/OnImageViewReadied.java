/*
 * A single-method callback that hands an ImageView to its implementer.
 */
package com.evnotra.crazy.utils;

import android.widget.ImageView;

public interface OnImageViewReadied {
    public void onImageViewReadied(ImageView iv);
}
