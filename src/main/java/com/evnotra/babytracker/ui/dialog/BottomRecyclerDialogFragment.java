/*
 * Shows a bottom dialog with a fixed grid of four action cells. Each cell has a label and an icon,
 * and the fourth uses an animation instead. onCreate builds the items, and onViewCreated sets up a
 * non-scrolling four-column grid and hands the items, listener and dialog to a
 * BottomDialogAdapter. Taps go straight to the adapter's listener. Only the iv_cancel button
 * closes the dialog.
 */
package com.evnotra.babytracker.ui.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.base.BaseActivity;
import com.evnotra.babytracker.ui.dialog.BottomDialogAdapter.DialogItem;
import com.evnotra.babytracker.utils.CommonUtils;
import com.evnotra.babytracker.utils.GridSpacingItemDecoration;

import java.util.ArrayList;

public class BottomRecyclerDialogFragment extends BaseBottomDialogFragment {

  @BindView(R.id.rv)
  RecyclerView rv;
  Unbinder unbinder;

  private OnRecyclerItemClickListener mOnListItemClickListener;
  private ArrayList<DialogItem> mItems = new ArrayList<>();

  /**
   * The empty arguments bundle still matters, because getData adds the items only when arguments
   * are non-null. The activity must be a BaseActivity, or the cast throws ClassCastException.
   */
  public static BottomRecyclerDialogFragment showBottomListDialog(Activity activity,
      @Nullable OnRecyclerItemClickListener listener) {
    BottomRecyclerDialogFragment f = new BottomRecyclerDialogFragment();
    Bundle bundle = new Bundle();
    f.setArguments(bundle);
    f.setOnListItemClickListener(listener);
    CommonUtils.showDialogFragmentWithManager(((BaseActivity) activity).getSupportFragmentManager(),
        f, "BottomListDialogFragment");
    return f;
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    getData();
  }

  /**
   * Adds the same four items each time it runs. The fourth item has icon id 0 and an animation id,
   * so the adapter plays the animation for it.
   */
  private void getData() {
    Bundle bundle = getArguments();
    if (bundle != null) {
      mItems.add(new DialogItem("发动态", R.drawable.currency_icon_fdt));
      mItems.add(new DialogItem("幸福迹", R.drawable.currency_icon_xfj));
      mItems.add(new DialogItem("我的相册", R.drawable.currency_icon_hddydz));
      DialogItem dialogItem = new DialogItem("说给宝宝听", 0);
      dialogItem.setAnimationResId(R.raw.home_icon_sgbbt);
      mItems.add(dialogItem);
    }
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.d_bbs_bottom_rv, container, false);
    unbinder = ButterKnife.bind(this, view);
    return view;
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Four columns with vertical scrolling turned off place all four items in one row that cannot
    // scroll.
    GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 4,
        RecyclerView.VERTICAL, false) {
      @Override
      public boolean canScrollVertically() {
        return false;
      }
    };
    rv.setLayoutManager(layoutManager);
    rv.addItemDecoration(
        new GridSpacingItemDecoration(4, 10, true));
    // The adapter receives mItems itself and a copy of the current listener reference. A listener
    // set after this point does not reach the adapter.
    BottomDialogAdapter adapter = new BottomDialogAdapter(getActivity(), mItems);
    adapter.setmOnListItemClickListener(mOnListItemClickListener);
    // Lets the adapter pass this fragment as the dialog argument to item clicks. The adapter's
    // click handler does not dismiss the dialog.
    adapter.setDialog(this);
    rv.setAdapter(adapter);
  }

  /**
   * Bound by the binding class to iv_cancel.
   */
  @OnClick
  protected void doClickCancel() {
    dismiss();
  }

  public void setOnListItemClickListener(OnRecyclerItemClickListener onListItemClickListener) {
    mOnListItemClickListener = onListItemClickListener;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Nulls rv and detaches the cancel listener. The unbinder comes from onCreateView, so that
    // must have run first.
    unbinder.unbind();
  }


  /**
   * 定义对话框的点击事件
   */
  public interface OnRecyclerItemClickListener {
    /**
     * @param dialog The dialog that received the click.
     * @param view The view that was clicked.
     * @param item The text of the clicked item.
     */
    void onListItemClick(DialogFragment dialog, @NonNull View view, @Nullable String item);
  }
}
