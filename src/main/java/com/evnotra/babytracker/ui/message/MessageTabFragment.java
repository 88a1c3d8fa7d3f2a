/*
 * Shows a paged list of messages of the selected kind under a row of tabs. The host intent picks
 * the first tab, each tab change reloads for the new kind, and loadData fills MessageAdapter,
 * replacing rows on page 1 and appending on later pages. The field tab is shared by the tab
 * listener and the requests in flight, which compare against it to drop stale answers. Tapping a
 * row that has a url opens that url in WebViewFragment.
 */
package com.evnotra.babytracker.ui.message;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.api.ApiFactory;
import com.evnotra.babytracker.api.ToastErrorListener;
import com.evnotra.babytracker.base.BaseRefreshRecyclerFragment;
import com.evnotra.babytracker.base.SimpleRecyclerviewAdapter;
import com.evnotra.babytracker.entity.Message;
import com.evnotra.babytracker.ui.other.CommonActivity;
import com.evnotra.babytracker.ui.webview.WebViewFragment;
import com.evnotra.lib.utilandview.helper.DateUtils2;

import java.util.List;

/**
 * The message box, one tab per kind of message (0 replies, 1 likes, 2 notices), opened at the tab a
 * push or a page asks for; a message with a page opens it.
 */
public class MessageTabFragment extends BaseRefreshRecyclerFragment<MessageTabFragment.MessageAdapter> {

    private static final String EXTRA_TAB = "tab";
    private static final String[] TABS = {"回复", "点赞", "通知"};
    /**
     * Passed to refreshComplete after every load as the list's page size.
     */
    private static final int PAGE_SIZE = 20;

    private int tab;

    public static void launch(Context context, int tab) {
        Intent intent = new Intent();
        intent.putExtra(EXTRA_TAB, tab);
        CommonActivity.launch(context, MessageTabFragment.class, intent);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_message_tab;
    }

    @NonNull
    @Override
    protected MessageAdapter getAdapterInstance() {
        return new MessageAdapter(context);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Clamps the requested tab into 0..2, so a push asking for tab 5 opens the notices tab and
        // -1 opens the replies tab.
        tab = Math.max(0, Math.min(TABS.length - 1, getActivity().getIntent().getIntExtra(EXTRA_TAB, 0)));
        TabLayout tabLayout = (TabLayout) view.findViewById(R.id.tab_layout);
        for (String title : TABS) {
            tabLayout.addTab(tabLayout.newTab().setText(title));
        }
        // The tab is selected before the listener is registered, so this first selection does not
        // trigger onRefresh; the single initial load is the explicit loadData(1) below.
        tabLayout.getTabAt(tab).select();
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab selected) {
                // The tab field is updated before the reload so that the reload asks for the newly
                // chosen kind.
                tab = selected.getPosition();
                onRefresh();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab unselected) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab reselected) {
            }
        });
        view.findViewById(R.id.iv_back).setOnClickListener(v -> context.finish());
        loadData(1);
    }

    @Override
    protected void loadData(final int page) {
        // Keeps the tab that made this request, because tab can change before the answer arrives.
        final int shownTab = tab;
        // The kind is sent as the tab index in text form, for example tab 2 is sent as "2".
        ApiFactory.getMessages(context, String.valueOf(tab), page).subscribe(new ToastErrorListener<List<Message>>() {
            @Override
            public void onNext(List<Message> messages) {
                // An answer for a tab the user has already left is dropped, so a reply list that
                // arrives late never fills the likes tab; onComplete still runs and stops the
                // spinner.
                if (shownTab != tab) {
                    return;
                }
                if (page == 1) {
                    adapter.replaceAll(messages);
                } else {
                    adapter.addAll(messages);
                }
            }

            @Override
            public void onComplete() {
                super.onComplete();
                if (refresh != null) {
                    refresh.setRefreshing(false);
                    rv.refreshComplete(PAGE_SIZE);
                }
            }
        });
    }

    static class MessageAdapter extends SimpleRecyclerviewAdapter<Message> {

        MessageAdapter(Context context) {
            super(context, null);
        }

        @Override
        public int getItemResource(int viewType) {
            return R.layout.adapter_message;
        }

        @Override
        protected void onBindHolder(CustomViewHolder holder, int position) {
            Message message = data.get(position);
            ((TextView) holder.getView(R.id.tv_title)).setText(message.getTitle());
            ((TextView) holder.getView(R.id.tv_content)).setText(message.getContent());
            ((TextView) holder.getView(R.id.tv_time)).setText(DateUtils2.formatMillis(message.getDateline() * 1000L, "yyyy-MM-dd HH:mm"));
            holder.itemView.setOnClickListener(v -> {
                // A message with no url is still listed, but tapping it does nothing.
                if (!TextUtils.isEmpty(message.getUrl())) {
                    WebViewFragment.launch(context, message.getUrl());
                }
            });
        }
    }
}
