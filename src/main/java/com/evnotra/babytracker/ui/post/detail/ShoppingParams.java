/*
 * Options for a shopping block: context and mode are fixed at construction, while count and the
 * footer and title flags are set through setters that return the same instance for chaining.
 */
package com.evnotra.babytracker.ui.post.detail;

import android.content.Context;

public class ShoppingParams {
    private Context context;
    private int count;
    private int mode;
    /**
     * Nothing here writes showHeader, showDivider or level, so their getters return false, false
     * and 0.
     */
    private boolean showHeader;
    private boolean showDivider;
    private boolean showFooter;
    private boolean showTitle;
    private int level;

    public ShoppingParams(Context context, int mode) {
        this.context = context;
        this.mode = mode;
    }

    public Context getContext() {
        return context;
    }

    public int getMode() {
        return mode;
    }

    public int getCount() {
        return count;
    }

    /**
     * Returns this so calls chain, e.g. new ShoppingParams(ctx, m).setCount(3).setShowTitle(true);
     * count stays 0 until set.
     */
    public ShoppingParams setCount(int count) {
        this.count = count;
        return this;
    }

    public boolean isShowHeader() {
        return showHeader;
    }

    public int getLevel() {
        return level;
    }

    public boolean isShowFooter() {
        return showFooter;
    }

    public ShoppingParams setShowFooter(boolean showFooter) {
        this.showFooter = showFooter;
        return this;
    }

    public boolean isShowTitle() {
        return showTitle;
    }

    public ShoppingParams setShowTitle(boolean showTitle) {
        this.showTitle = showTitle;
        return this;
    }

    public boolean isShowDivider() {
        return showDivider;
    }
}
