/*
 * Represents one quick-reply choice: getReply returns the plain reply text, except for the entry
 * built by getQZF, which is recognised by its id and shown as an icon and text span.
 */
package com.evnotra.babytracker.entity;

import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.TrackerApplication;
import com.evnotra.babytracker.utils.CommonUtils;

/**
 * 快速回复
 */
public class EasyDeliveryQuickReply implements JsonTag {

    private static final String ID_QZF = "qzf";

    private String reply;
    String id;

    public CharSequence getReply() {
        if (isQZF()){
            // Loads the icon through the application instance, so this branch depends on
            // TrackerApplication being set up.
            Drawable icon=ContextCompat.getDrawable(TrackerApplication.getInstance(), R.drawable.bbs_icon_jiehaoyun_edit);
            return CommonUtils.buildDrawableSpan("  去祝福",icon,true);
        }else {
            return reply;
        }
    }


    public boolean isQZF(){
        return ID_QZF.equals(id);
    }

    /**
     * 去祝福快速回复实体
     */
    public static EasyDeliveryQuickReply getQZF(){
        EasyDeliveryQuickReply qzf=new EasyDeliveryQuickReply();
        // getReply checks id before reply, so this value is never what it displays.
        qzf.reply=ID_QZF;
        qzf.id=ID_QZF;
        return qzf;
    }

}
