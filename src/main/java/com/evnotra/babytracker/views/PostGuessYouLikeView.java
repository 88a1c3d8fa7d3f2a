/*
 * Shows a list of recommended posts fetched from the API. loadGuessYouLike builds and stores a
 * request, and loadData sends the stored request. On success the view becomes visible and its
 * container is rebuilt with one row per item. Tapping a row opens that post's detail screen by
 * tid.
 */
package com.evnotra.babytracker.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.api.ApiFactory;
import com.evnotra.babytracker.api.ToastErrorListener;
import com.evnotra.babytracker.entity.PostGuessYouLike;
import com.evnotra.babytracker.entity.request.GuessYouLike;
import com.evnotra.babytracker.ui.post.detail.fragment.PostDetailFragment;

import java.util.List;

public class PostGuessYouLikeView extends LinearLayout {
    private Context context;
    private LinearLayout container;
    /**
     * Stored so loadData can repeat the most recent request, for example for a reload.
     */
    private GuessYouLike guessRequest;

    public PostGuessYouLikeView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        inflate(context, R.layout.post_guess_you_like, this);
        // The view sets its own params: full width, height wrapping its rows.
        setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        container = (LinearLayout) findViewById(R.id.ll_container);
    }

    public void loadGuessYouLike(int forumId, int typeId, int page, int lastTid) {
        guessRequest = new GuessYouLike(forumId, typeId, page, lastTid);

        loadData();
    }

    /**
     * Uses the request stored by the latest loadGuessYouLike, so that call must come first.
     */
    public void loadData() {
        ApiFactory.getGuessYouLike(context, guessRequest)
                .subscribe(new ToastErrorListener() {
                    @Override
                    public void onNext(Object o) {
                        // The result is cast to PostGuessYouLike; onResult passes it to the base
                        // listener's onNext before rendering.
                        onResult((PostGuessYouLike) o);
                    }

                    public void onResult(PostGuessYouLike result) {
                        super.onNext(result);
                        showResult(result);
                    }
                });

    }

    private void showResult(PostGuessYouLike result) {
        setVisibility(View.VISIBLE);
        showItems(result.optList());
    }

    private void showItems(List<PostGuessYouLike.Item> list) {
        // Old rows are removed first, so a reload replaces the list instead of appending to it.
        container.removeAllViews();
        for (PostGuessYouLike.Item item : list) {
            View view = createItemView(item);
            container.addView(view);
        }
    }

    @SuppressLint("SetTextI18n")
    private View createItemView(PostGuessYouLike.Item item) {
        // Inflated without a parent; container.addView attaches the row afterwards.
        View view = inflate(context, R.layout.post_guess_you_like_item, null);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_post_title);
        TextView tvAuthor = (TextView) view.findViewById(R.id.tv_post_author);
        TextView tvDateline = (TextView) view.findViewById(R.id.tv_post_dateline);
        TextView tvViews = (TextView) view.findViewById(R.id.tv_views);
        TextView tvReplies = (TextView) view.findViewById(R.id.tv_replies);

        tvTitle.setText(item.subject);
        tvAuthor.setText(item.author);
        tvDateline.setText(com.evnotra.lib.utilandview.helper.DateUtils2.formatDate(item.dateline));
        // Numbers are turned into strings because setText with an int would look up a string
        // resource by that id.
        tvViews.setText("" + item.views);
        tvReplies.setText("" + item.replies);

        view.setOnClickListener((v) -> onItemClick(item, v));

        return view;
    }

    private void onItemClick(PostGuessYouLike.Item item, View view) {
        PostDetailFragment.launch(context, item.tid);
    }
}
