/*
 * Shows the photos stored for the current cycle in a three-column grid, each labelled with its day
 * as MM-dd. It opens UploadBabyPhotoFragment for today from the top button or for a tapped photo's
 * day. The cycle is read once in onCreate and used both for the query and for every launch. The
 * photos are queried again on every onResume, so a photo added or changed in the upload screen
 * appears on return.
 */
package com.evnotra.babytracker.ui.babyphoto;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnotra.babytracker.ImageLoader;
import com.evnotra.babytracker.R;
import com.evnotra.babytracker.base.BaseActivity;
import com.evnotra.babytracker.base.SimpleRecyclerviewAdapter;
import com.evnotra.babytracker.db.BabyPhoto;
import com.evnotra.babytracker.db.query.RecordRepository;
import com.evnotra.lib.utilandview.helper.DateUtils2;

/**
 * One photo a day of the baby: the photos of the current cycle by day, and today's photo to take
 * (UploadBabyPhotoFragment); a photo opens its day for editing.
 */
public class OneDayOnePhotoActivity extends BaseActivity {

    private PhotoAdapter adapter;
    /**
     * Read once at creation; the query and both kinds of launch use this same value.
     */
    private int cycle;

    public static void launch(Context context) {
        Intent intent = new Intent(context, OneDayOnePhotoActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResouce() {
        return R.layout.activity_one_day_one_photo;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cycle = RecordRepository.getCurrentCycle();
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        findViewById(R.id.tv_today).setOnClickListener(v ->
                UploadBabyPhotoFragment.launch(this, (int) (System.currentTimeMillis() / 1000), false, cycle));
        RecyclerView rv = (RecyclerView) findViewById(R.id.rv);
        rv.setLayoutManager(new GridLayoutManager(this, 3));
        adapter = new PhotoAdapter(this);
        rv.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each onResume subscribes again, and every emission replaces the whole grid.
        RecordRepository.getInstance(this).observePhotos(cycle).subscribe(adapter::replaceAll);
    }

    /**
     * An inner class, so a tap reads the activity's cycle field.
     */
    private class PhotoAdapter extends SimpleRecyclerviewAdapter<BabyPhoto> {

        PhotoAdapter(Context context) {
            super(context, null);
        }

        @Override
        public int getItemResource(int viewType) {
            return R.layout.adapter_pregnancy_pic_week;
        }

        @Override
        protected void onBindHolder(CustomViewHolder holder, int position) {
            BabyPhoto photo = data.get(position);
            ImageLoader.with(context).load(photo.getPic_url()).into((ImageView) holder.getView(R.id.iv));
            ((TextView) holder.getView(R.id.tv)).setText(DateUtils2.formatMillis(photo.getDate_day() * 1000L, "MM-dd"));
            holder.itemView.setOnClickListener(v ->
                    UploadBabyPhotoFragment.launch(context, (int) photo.getDate_day(), true, cycle));
        }
    }
}
