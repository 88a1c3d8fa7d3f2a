/*
 * Builds the combined search result list. Each outer item is a list of UserListBean forming one
 * section, and the view_type of that list's first bean decides how the section is drawn. Type 2
 * goes to ViewHolder, which fills the user rows already inside its layout. Every other type goes
 * to OtherViewHolder, which sets a section title and a nested non-scrolling RecyclerView using
 * DtAdapter for type 1, SearchSayBabyAdapter for 3, SearchTopicAdapter for 4 or AskAdapter for 5.
 * setAll and setListener control the more bar, and both are read only when a row is bound.
 */
package com.evnotra.babytracker.ui.search.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.ImageLoader;
import com.evnotra.babytracker.base.SimpleButterKnifeAdapter;
import com.evnotra.babytracker.entity.SearchAllEntity;
import com.evnotra.babytracker.ui.main.view.MineSpaceFragment;
import com.evnotra.babytracker.ui.search.SearchFragment;
import com.evnotra.lib.utilandview.helper.TextHelper;

import java.util.List;

public class SearchAllAdapter
    extends SimpleButterKnifeAdapter<List<SearchAllEntity.UserListBean>, RecyclerView.ViewHolder> {

  /**
   * The highlight color for matched search words. It is public because all four nested adapters
   * read it.
   */
  public static final int markColor = Color.parseColor("#ffba2c");
  /**
   * When true, every section shows its more bar. The value is read during binding, so changing it
   * affects only rows bound afterwards.
   */
  private boolean isAll = false;
  /**
   * May be null. In that case this adapter attaches no click listener to any more bar.
   */
  SearchFragment.OnMoreClickListener listener;

  public SearchAllAdapter(Context context,
      @Nullable List<List<SearchAllEntity.UserListBean>> data) {
    super(context, data);
  }

  @Override
  protected RecyclerView.ViewHolder getViewHolderInstance(View itemView, int viewTtype) {
    // viewTtype comes from getItemViewType, so 2 means the section's first bean has view_type 2;
    // any other value, including the fallback 0, gets an OtherViewHolder.
    if (viewTtype == 2) {
      return new ViewHolder(itemView);
    }
    return new OtherViewHolder(itemView);
  }

  @Override
  protected void onBindHolder(RecyclerView.ViewHolder holder, int position,
      @Nullable List<SearchAllEntity.UserListBean> item) {
    // Both tests are needed. A ViewHolder whose position no longer has type 2 is also not an
    // OtherViewHolder, so it passes through without being rebound.
    if (holder instanceof ViewHolder && getItemViewType(position) == 2) {
      ViewHolder holder1 = (ViewHolder) holder;
      holder1.llMore.setVisibility(isAll ? View.VISIBLE : View.GONE);

      // 找出当前填充的记录数量
      int cCount = holder1.ll.getChildCount();
      int size = item.size();
      // Only min(size, cCount) rows are filled. With 5 beans and 3 child rows, rows 0 to 2 show
      // beans 0 to 2 and beans 3 and 4 are not shown. With 2 beans and 3 rows, rows 0 and 1 are
      // filled and the next loop hides row 2.
      for (int i = 0; i < Math.min(size, cCount); i++) {

        View itemView = holder1.ll.getChildAt(i);
        // Children beyond the item count are hidden after this loop, so a recycled holder does not
        // keep older rows visible.
        itemView.setVisibility(View.VISIBLE);

        // Each child row must contain views tagged "iv", "tv_admin" and "tv". findViewWithTag
        // searches the row itself and its descendants.
        ImageView iv = itemView.findViewWithTag("iv");
        TextView tvA = itemView.findViewWithTag("tv_admin");
        TextView tv = itemView.findViewWithTag("tv");
        SearchAllEntity.UserListBean userListBean = item.get(i);
        ImageLoader.with(context).load(userListBean.getAvatar()).centerCrop().into(iv);
        // The admin marker is shown only when is_admin is exactly 1. Setting it on every bind also
        // resets rows reused from other beans.
        tvA.setVisibility(userListBean.getIs_admin() == 1 ? View.VISIBLE : View.GONE);
        tv.setText(TextHelper.highlightKeywords(userListBean.getUsername(),
            userListBean.getWords(), markColor));
        // Tapping a user row opens MineSpaceFragment for that bean's uid.
        itemView.setOnClickListener(
            v -> MineSpaceFragment.launch(context, userListBean.getUid()));
        if (listener != null) {
          // The listener receives this section's view type, which is 2 in this branch.
          holder1.llMore.setOnClickListener(
              v -> listener.onClickMore(getItemViewType(position)));
        }
      }
      // This loop starts at size, so nothing is hidden when size is at least cCount.
      for (int i = size; i < cCount; i++) {
        holder1.ll.getChildAt(i).setVisibility(View.GONE);
      }
    } else if (holder instanceof OtherViewHolder) {
      OtherViewHolder holder1 = (OtherViewHolder) holder;
      holder1.llMore.setVisibility(isAll ? View.VISIBLE : View.GONE);
      // The listener receives the section's own type, for example 5 for the 问答 section, so the
      // receiver can tell which section asked for more.
      if (listener != null) {
        holder1.llMore.setOnClickListener(
            v -> listener.onClickMore(getItemViewType(position)));
      }
      // Sets up a fresh layout manager on every bind before the nested adapter is attached in the
      // switch below.
      initRv(holder1);
      // Any type other than 1, 3, 4 or 5, including the fallback 0, sets no title and no nested
      // adapter, so the holder keeps what it showed before.
      switch (getItemViewType(position)) {
        // The 动态 section hides the more text and disables clicks.
        case 1:
          holder1.tvMore.setVisibility(View.GONE);
          holder1.llMore.setClickable(false);
          setDt(holder1, item);
          break;
        case 5:
          setAsk(holder1, item);
          break;
        case 3:
          setSayBaby(holder1, item);
          break;
        case 4:
          setTopic(holder1, item);
          break;
      }
    }
  }

  /**
   * Creates a vertical LinearLayoutManager whose canScrollVertically returns false and which
   * auto-measures. The nested list therefore sizes itself to all of its rows and leaves scrolling
   * to the outer list.
   */
  private void initRv(OtherViewHolder holder1) {
    LinearLayoutManager layoutManager = new LinearLayoutManager(context,
        RecyclerView.VERTICAL, false) {
      @Override
      public boolean canScrollVertically() {
        return false;
      }
    };
    layoutManager.setAutoMeasureEnabled(true);
    holder1.rv.setLayoutManager(layoutManager);
  }

  /**
   * Each section setter writes the section title and attaches a new child adapter over the same
   * bean list, so each bind replaces the nested adapter along with its data.
   */
  private void setTopic(OtherViewHolder holder1, List<SearchAllEntity.UserListBean> item) {
    holder1.tv.setText("话题");
    holder1.rv.setAdapter(new SearchTopicAdapter(context, item));
  }

  /**
   * Same pattern as setTopic, with the 说给宝宝听 title and SearchSayBabyAdapter.
   */
  private void setSayBaby(OtherViewHolder holder1, List<SearchAllEntity.UserListBean> item) {
    holder1.tv.setText("说给宝宝听");
    holder1.rv.setAdapter(new SearchSayBabyAdapter(context, item));
  }

  /**
   * Same pattern, with the 动态 title and DtAdapter.
   */
  private void setDt(OtherViewHolder holder1, List<SearchAllEntity.UserListBean> item) {
    holder1.tv.setText("动态");
    holder1.rv.setAdapter(new DtAdapter(context, item));
  }

  /**
   * Same pattern, with the 问答 title and AskAdapter.
   */
  private void setAsk(OtherViewHolder holder1, List<SearchAllEntity.UserListBean> item) {
    holder1.tv.setText("问答");
    holder1.rv.setAdapter(new AskAdapter(context, item));
  }

  @Override
  public int getItemViewType(int position) {
    // The first bean decides the section's type: if it has view_type 4, the type is 4. A null data
    // list, an out-of-range position, a null or empty section, or a null first bean throws inside
    // the try and yields 0.
    try {
      return data.get(position).get(0).getView_type();
    } catch (Exception e) {
      return 0;
    }
  }

  /**
   * Only stores the flag; rows already on screen change only after they are bound again.
   */
  public void setAll(boolean all) {
    isAll = all;
  }

  /**
   * Stores the listener without rebinding, so only rows bound afterwards get its click handler.
   */
  public void setListener(SearchFragment.OnMoreClickListener listener) {
    this.listener = listener;
  }

  /**
   * Holder for the type-2 user section. The children of ll are the user rows that onBindHolder
   * fills or hides.
   */
  static class ViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.ll) LinearLayout ll;
    @BindView(R.id.ll_more) LinearLayout llMore;

    public ViewHolder(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
    }
  }

  /**
   * Holder for all other sections: tv shows the section title, rv the nested result list, and
   * llMore and tvMore the more bar.
   */
  static class OtherViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.ll_more) LinearLayout llMore;
    @BindView(R.id.rv) RecyclerView rv;
    @BindView(R.id.tv) TextView tv;
    @BindView(R.id.tv_more) TextView tvMore;

    OtherViewHolder(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
    }
  }

  @Override
  public int getItemResource(int position) {
    return position == 2 ? R.layout.adapter_search_all_user : R.layout.adapter_say_baby;
  }
}
