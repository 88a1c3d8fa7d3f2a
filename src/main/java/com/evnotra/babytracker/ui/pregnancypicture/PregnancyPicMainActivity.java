/*
 * Shows a four-column grid of 40 week cells for one pregnancy cycle, taken from the intent or else
 * from the current cycle. onResume reads that cycle's albums from RecordRepository and places each
 * one at the index of its pregnancy week. It hands this padded list to WeekAdapter, which draws
 * the week label and the photo and opens the upload screen with the tapped week's album and the
 * cycle.
 */
package com.evnotra.babytracker.ui.pregnancypicture;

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
import com.evnotra.babytracker.db.Album;
import com.evnotra.babytracker.db.query.RecordRepository;

import java.util.ArrayList;
import java.util.List;

/**
 * The bump photos of a pregnancy (cycle), one cell per pregnancy week 1-40 with that week's photo;
 * a cell opens the upload of that week's photo (UploadPregnancyPicFragment).
 */
public class PregnancyPicMainActivity extends BaseActivity {

    private static final String CYCLE = "cycle";
    private static final int WEEKS = 40;

    private int cycle;
    private WeekAdapter adapter;

    public static void launch(Context context) {
        launch(context, RecordRepository.getCurrentCycle());
    }

    public static void launch(Context context, int cycle) {
        Intent intent = new Intent(context, PregnancyPicMainActivity.class);
        intent.putExtra(CYCLE, cycle);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResouce() {
        return R.layout.activity_pregnancy_pic_main;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The current cycle is the fallback for an intent without the extra.
        cycle = getIntent().getIntExtra(CYCLE, RecordRepository.getCurrentCycle());
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        RecyclerView rv = (RecyclerView) findViewById(R.id.rv);
        // Four columns give ten rows for the 40 weeks.
        rv.setLayoutManager(new GridLayoutManager(this, 4));
        adapter = new WeekAdapter(this);
        rv.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        List<Album> byWeek = new ArrayList<>();
        // Filled with null first, so index i always means week i+1 and weeks without a photo still
        // get a cell.
        for (int i = 0; i < WEEKS; i++) {
            byWeek.add(null);
        }
        for (Album album : RecordRepository.getInstance(this).getAlbums(true, cycle)) {
            int week = album.getPregnancy_week();
            // Weeks outside 1-40 are dropped. An album of week 12 goes to index 11, and when two
            // albums share a week, the one later in the list wins.
            if (week >= 1 && week <= WEEKS) {
                byWeek.set(week - 1, album);
            }
        }
        adapter.replaceAll(byWeek);
    }

    private class WeekAdapter extends SimpleRecyclerviewAdapter<Album> {

        WeekAdapter(Context context) {
            super(context, null);
        }

        @Override
        public int getItemResource(int viewType) {
            return R.layout.adapter_pregnancy_pic_week;
        }

        @Override
        protected void onBindHolder(CustomViewHolder holder, int position) {
            Album album = data.get(position);
            ((TextView) holder.getView(R.id.tv)).setText((position + 1) + "周");
            ImageView iv = (ImageView) holder.getView(R.id.iv);
            if (album != null) {
                ImageLoader.with(context).load(album.getPic_url()).into(iv);
            } else {
                // Cleared because holders are reused; without this, an empty week could show
                // another week's photo.
                iv.setImageDrawable(null);
            }
            // album is null for a week that has no photo; the cell's week comes from its position,
            // not from the album.
            holder.itemView.setOnClickListener(v -> UploadPregnancyPicFragment.launch(context, album, cycle));
        }
    }
}
