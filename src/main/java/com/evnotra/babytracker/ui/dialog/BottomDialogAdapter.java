/*
 * Fills a RecyclerView with DialogItem cells, each showing a label and either a looping Lottie
 * animation or a static icon. A tap reports the owning dialog, the cell view and the item's label
 * to an OnRecyclerItemClickListener. The owning fragment must pass in the listener and itself
 * before the adapter is attached, because each cell's click handler reads both fields when it
 * fires.
 */
package com.evnotra.babytracker.ui.dialog;

import android.content.Context;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.evnotra.babytracker.R;
import com.evnotra.babytracker.base.SimpleRecyclerviewAdapter;

import java.util.List;

public class BottomDialogAdapter extends SimpleRecyclerviewAdapter<BottomDialogAdapter.DialogItem> {
  private BottomRecyclerDialogFragment.OnRecyclerItemClickListener mOnListItemClickListener;
  /**
   * Passed as the first argument to the click listener. It stays null unless setDialog is called.
   */
  BottomRecyclerDialogFragment dialog;

  public BottomDialogAdapter(Context context,
      @Nullable List<DialogItem> data) {
    super(context, data);
  }

  /**
   * Looks up the tv and iv views inside the adapter_bottom_dialog cell. iv is cast to
   * LottieAnimationView, so that layout must use one.
   */
  @Override
  protected void onBindHolder(CustomViewHolder holder, int position) {
    final TextView tvName = (TextView) holder.getView(R.id.tv);
    final LottieAnimationView iv = (LottieAnimationView) holder.getView(R.id.iv);
    final DialogItem item = data.get(position);
    // An item with a non-zero animation id plays that animation in a loop. Otherwise its icon
    // resource is shown. In the recycler dialog, only the fourth item takes the animation branch.
    if (item.getAnimationResId() != 0) {
      iv.setAnimation(item.animationResId);
      iv.loop(true);
      iv.playAnimation();
    } else {
      iv.setImageResource(item.iconResId);
    }
    tvName.setText(item.text);
    // The item is captured when the cell is bound. The listener field is read at tap time, so a
    // listener set after binding still receives taps.
    holder.itemView.setOnClickListener(v -> {
      if (mOnListItemClickListener != null) {
        mOnListItemClickListener.onListItemClick(dialog, holder.itemView, item.text);
      }
    });
  }

  @Override
  public int getItemResource(int viewType) {
    return R.layout.adapter_bottom_dialog;
  }

  /**
   * Every position gets its own view type. RecyclerView pools holders by type, so a cell built for
   * one position is never reused for another, even though getItemResource returns the same layout
   * for all of them.
   */
  @Override
  public int getItemViewType(int position) {
    return position;
  }

  public void setmOnListItemClickListener(
      BottomRecyclerDialogFragment.OnRecyclerItemClickListener mOnListItemClickListener) {
    this.mOnListItemClickListener = mOnListItemClickListener;
  }

  public void setDialog(BottomRecyclerDialogFragment dialog) {
    this.dialog = dialog;
  }

  /**
   * animationResId starts at 0, so an item shows its static icon unless setAnimationResId is
   * called with a non-zero id.
   */
  public static class DialogItem {
    private String text;
    private int iconResId;
    private int animationResId;

    public DialogItem(String text, int iconResId) {
      this.text = text;
      this.iconResId = iconResId;
    }

    public int getAnimationResId() {
      return animationResId;
    }

    public void setAnimationResId(int animationResId) {
      this.animationResId = animationResId;
    }
  }
}
