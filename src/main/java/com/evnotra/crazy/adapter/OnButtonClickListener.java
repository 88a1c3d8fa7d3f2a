/*
 * Callback that receives the list entry whose row button was tapped.
 */
package com.evnotra.crazy.adapter;

public interface OnButtonClickListener<T> {
    public void onButtonClick(T data);
}
