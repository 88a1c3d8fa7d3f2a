/*
 * Lists hot topics fetched from the server. The tapped topic is returned to the opening screen as
 * the "topic" extra of a RESULT_OK result, and this screen then closes. launch looks for the
 * fragment in R.id.fl_content of the calling activity and starts this screen from that fragment
 * for a result, so that fragment's onActivityResult receives the topic under REQUEST_TOPIC. When
 * no such fragment exists, the screen is started plainly and no fragment receives the result.
 */
package com.evnotra.babytracker.ui.antenatal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.api.ApiFactory;
import com.evnotra.babytracker.api.ToastErrorListener;
import com.evnotra.babytracker.base.BaseFragment;
import com.evnotra.babytracker.entity.Topic;
import com.evnotra.babytracker.ui.other.CommonActivity;
import com.trello.rxlifecycle2.android.FragmentEvent;

/**
 * The hot topics to add to a post; the one tapped goes back to the post being written as the
 * "topic" extra of the result.
 */
public class TopicListFragment extends BaseFragment {

    /**
     * Request code under which the opening fragment receives the chosen topic.
     */
    private static final int REQUEST_TOPIC = 0x71;

    private TopicPreviewAdapter adapter;

    /** Opened from the post editor shown in the screen, which receives the chosen topic. */
    public static void launch(Context context) {
        Intent intent = CommonActivity.getCommonIntent(context, TopicListFragment.class, null);
        // The result is null when the context is not a FragmentActivity or when fl_content holds
        // no fragment.
        Fragment editor = context instanceof FragmentActivity
                ? ((FragmentActivity) context).getSupportFragmentManager().findFragmentById(R.id.fl_content) : null;
        if (editor != null) {
            editor.startActivityForResult(intent, REQUEST_TOPIC);
        } else {
            context.startActivity(intent);
        }
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_topic_list;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.iv_back).setOnClickListener(v -> context.finish());
        RecyclerView rv = (RecyclerView) view.findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(context));
        // Starts empty; the hot-topic response fills it.
        adapter = new TopicPreviewAdapter(context, null);
        adapter.setOnItemClickListener((v, position) -> {
            Intent data = new Intent();
            // The tapped item is placed in the extra as it is.
            data.putExtra("topic", adapter.getItem(position));
            // context is the host activity, so the result is set on the activity that the opening
            // fragment started.
            context.setResult(Activity.RESULT_OK, data);
            context.finish();
        });
        rv.setAdapter(adapter);
        ApiFactory.getHotTopic(context)
                .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribe(new ToastErrorListener<Topic>() {
                    @Override
                    public void onNext(Topic topic) {
                        // Each response replaces the list with topic.getList().
                        adapter.replaceAll(topic.getList());
                    }
                });
    }
}
