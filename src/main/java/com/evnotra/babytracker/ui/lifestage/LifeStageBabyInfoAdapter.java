/*
 * Shows a row of baby avatars: each item is a Baby, and binding loads that baby's avatar string
 * into a rounded image view through ImageLoader.
 */
package com.evnotra.babytracker.ui.lifestage;

import android.content.Context;
import android.text.TextUtils;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.ImageLoader;
import com.evnotra.babytracker.base.SimpleRecyclerviewAdapter;
import com.evnotra.babytracker.db.Baby;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.Collections;

/**
 * Description: 宝宝列表
 */
public class LifeStageBabyInfoAdapter extends SimpleRecyclerviewAdapter<Baby> {


    /**
     * Starts with Collections.emptyList, an immutable empty list of babies.
     */
    public LifeStageBabyInfoAdapter(Context context) {
        super(context, Collections.<Baby>emptyList());
    }

    @Override
    protected void onBindHolder(CustomViewHolder holder, int position) {
        Baby baby = getItem(position);
        RoundedImageView view = holder.getView(R.id.riv_avatar);
        String avatar = baby.getAvatar();
        // A null or empty avatar skips the load and leaves the image view as it is.
        if(!TextUtils.isEmpty(avatar)){
            ImageLoader.with(context).load(avatar).into(view);
        }
    }

    @Override
    public int getItemResource(int position) {
        // Every position uses the same avatar item layout.
        return R.layout.life_stage_baby_avatar_item;
    }
}
