/*
 * Header layout that holds an ad banner and a horizontal tab box; its ButterKnife binding fills
 * both fields, and the tab methods forward straight to the tab box.
 */
package com.evnotra.babytracker.views;

import android.support.annotation.Nullable;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.entity.ConfigEntity;

import java.util.List;

/**
 * Indexheader
 */

public class BBSIndexHeader extends LinearLayout {
    @BindView(R.id.ad_displayer)
    AutoScrollADDisplayer adDisplayer;
    @BindView(R.id.htb_orgin)
    HorizontalTabBox htbOrgin;

    /**
     * The list may be null; it is passed on unchanged.
     */
    public void setBbsIndexTabBean(@Nullable List<ConfigEntity.BbsIndexTabBean> bbsIndexTabBean) {
        htbOrgin.setBBSTabs(bbsIndexTabBean);
    }

    public void setCallback(HorizontalTabBox.Callback callback) {
        htbOrgin.setCallback(callback);
    }

    public HorizontalTabBox getHtbOrgin() {
        return htbOrgin;
    }

    protected BBSIndexHeader() {
        super(null);
    }
}
