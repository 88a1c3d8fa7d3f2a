/*
 * Builds and shows a bottom dialog holding up to three horizontal rows of icon-and-label buttons:
 * a share row and two action rows. Each static preset fills ArrayLists of ActionItem and hands
 * them to showActionDialog, which stores them as parcelable arguments, sets the listener on the
 * instance and shows the fragment. onCreate copies the arguments into the three list fields,
 * onCreateView inflates the layout and binds the views, and onViewCreated turns each list into
 * buttons, hiding any row whose list is empty. A click on a button passes its ActionItem, kept in
 * the view tag, back to the listener.
 */
package com.evnotra.babytracker.ui.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.entity.PostDetail;
import com.evnotra.babytracker.utils.CommonUtils;
import com.evnotra.lib.utilandview.helper.DisplayUtils;

import java.util.ArrayList;

/**
 * Description: 论坛底部"分享"界面
 */
public class BBSBottomActionDialogFragment extends BaseBottomDialogFragment implements View.OnClickListener {

    /**
     * Argument keys for the three lists; showActionDialog writes under them and getData reads them
     * back, so both sides must use the same key.
     */
    public static final String KEY_SHARE = "mShareList";
    public static final String KEY_ACTION1 = "mAction1List";
    public static final String KEY_ACTION2 = "mAction2List";
    @BindView(R.id.ll_share_box)
    LinearLayout llShareBox;
    @BindView(R.id.ll_share)
    LinearLayout llShare;
    @BindView(R.id.ll_action1_box)
    LinearLayout llAction1Box;
    @BindView(R.id.hsl_action1)
    HorizontalScrollView hslAction1;
    @BindView(R.id.ll_action2_box)
    LinearLayout llAction2Box;
    @BindView(R.id.hsl_action2)
    HorizontalScrollView hslAction2;
    Unbinder unbinder;
    /**
     * Filled once in onCreate from the arguments and read in onViewCreated; they start empty, so a
     * null argument list leaves them empty rather than null, which setupActionList relies on when
     * it calls isEmpty.
     */
    private ArrayList<ActionItem> mShareList = new ArrayList<>();
    private ArrayList<ActionItem> mAction1List = new ArrayList<>();
    private ArrayList<ActionItem> mAction2List = new ArrayList<>();
    /**
     * Set directly on the instance rather than stored in the arguments Bundle; onClick skips the
     * callback when it is null.
     */
    private OnActionClickListener onActionClickListener;

    /**
     * Preset with a six-item share row ending in the more item; null for both action lists leaves
     * both action rows hidden.
     */
    public static BBSBottomActionDialogFragment showActionDialog4(FragmentManager manager, OnActionClickListener listener) {
        ArrayList<ActionItem> shareList = new ArrayList<ActionItem>();
        shareList.add(new ActionItem(R.drawable.ic_bbs_buttom_moments, "朋友圈"));
        shareList.add(new ActionItem(R.drawable.ic_bbs_buttom_weibo, "新浪微博"));
        shareList.add(new ActionItem(R.drawable.ic_bbs_buttom_qq, "QQ好友"));
        shareList.add(new ActionItem(R.drawable.ic_bbs_buttom_qzone, "QQ空间"));
        shareList.add(new ActionItem(R.drawable.ic_bbs_buttom_wechat, "微信好友"));
        shareList.add(new ActionItem(R.drawable.ic_bbs_buttom_more, "更多"));

        return showActionDialog(manager, shareList, null, null, listener);
    }

    //含微信+微信朋友圈 + 举报
    public static BBSBottomActionDialogFragment showActionDialog5(FragmentManager manager, OnActionClickListener listener) {
        ArrayList<ActionItem> shareList = new ArrayList<ActionItem>();
        shareList.add(new ActionItem(R.drawable.ic_bbs_buttom_wechat, "微信好友"));
        shareList.add(new ActionItem(R.drawable.ic_bbs_buttom_moments, "朋友圈"));
        shareList.add(new ActionItem(R.drawable.ic_bbs_buttom_weibo, "新浪微博"));
        shareList.add(new ActionItem(R.drawable.ic_bbs_buttom_qq, "QQ好友"));
        shareList.add(new ActionItem(R.drawable.ic_bbs_buttom_qzone, "QQ空间"));

        ArrayList<ActionItem> action1List = new ArrayList<ActionItem>();
        action1List.add(new ActionItem(R.drawable.ic_bbs_buttom_report, "举报"));

        return showActionDialog(manager, shareList, action1List, null, listener);
    }

    //含微信+微信朋友圈
    public static BBSBottomActionDialogFragment showActionDialog6(FragmentManager manager, OnActionClickListener listener) {
        ArrayList<ActionItem> shareList = new ArrayList<ActionItem>();
        shareList.add(new ActionItem(R.drawable.ic_bbs_buttom_wechat, "微信好友"));
        shareList.add(new ActionItem(R.drawable.ic_bbs_buttom_moments, "朋友圈"));
        shareList.add(new ActionItem(R.drawable.ic_bbs_buttom_weibo, "新浪微博"));
        shareList.add(new ActionItem(R.drawable.ic_bbs_buttom_qq, "QQ好友"));
        shareList.add(new ActionItem(R.drawable.ic_bbs_buttom_qzone, "QQ空间"));

        // An empty list and null both end as an empty mAction1List, so the first action row is
        // hidden here just as in the null case.
        return showActionDialog(manager, shareList, new ArrayList<ActionItem>(), null, listener);
    }

    public static BBSBottomActionDialogFragment showActionDialog7(FragmentManager manager, OnActionClickListener listener) {
        ArrayList<ActionItem> shareList = new ArrayList<ActionItem>();
        shareList.add(new ActionItem(R.drawable.ic_bbs_buttom_wechat, "微信好友"));
        shareList.add(new ActionItem(R.drawable.ic_bbs_buttom_moments, "朋友圈"));
        shareList.add(new ActionItem(R.drawable.ic_bbs_buttom_weibo, "新浪微博"));
        shareList.add(new ActionItem(R.drawable.ic_bbs_buttom_qq, "QQ好友"));
        shareList.add(new ActionItem(R.drawable.ic_bbs_buttom_qzone, "QQ空间"));
        shareList.add(new ActionItem(R.drawable.ic_bbs_buttom_more, "更多"));

        return showActionDialog(manager, shareList, new ArrayList<ActionItem>(), null, listener);
    }

    //按shareTypes中包含的类型添加分享项
    public static BBSBottomActionDialogFragment showActionDialog8(String shareTypes, FragmentManager manager, OnActionClickListener listener) {
        ArrayList<ActionItem> shareList = new ArrayList<ActionItem>();

        // Plain substring matching: shareTypes must be non-null, and each token found anywhere in
        // it adds its item in this fixed order, whatever order the string lists them in. For
        // example, a string holding only the last two tokens yields three buttons: those two items
        // in the order checked here, plus the more item.
        if (shareTypes.contains("ShareTypeWeixinSession"))
            shareList.add(new ActionItem(R.drawable.ic_bbs_buttom_wechat, "微信好友"));
        if (shareTypes.contains("ShareTypeWeixinTimeline"))
            shareList.add(new ActionItem(R.drawable.ic_bbs_buttom_moments, "朋友圈"));
        if (shareTypes.contains("ShareTypeSinaWeibo"))
            shareList.add(new ActionItem(R.drawable.ic_bbs_buttom_weibo, "新浪微博"));
        if (shareTypes.contains("ShareTypeQQFriend"))
            shareList.add(new ActionItem(R.drawable.ic_bbs_buttom_qq, "QQ好友"));
        if (shareTypes.contains("ShareTypeQQSpace"))
            shareList.add(new ActionItem(R.drawable.ic_bbs_buttom_qzone, "QQ空间"));
        // The more item is appended unconditionally, so this share row always shows at least one
        // button.
        shareList.add(new ActionItem(R.drawable.ic_bbs_buttom_more, "更多"));

        return showActionDialog(manager, shareList, new ArrayList<ActionItem>(), null, listener);
    }

    /**
     * Unlike most presets this returns nothing, so callers get no reference to the dialog it
     * shows.
     */
    public static void showActionDialog1(FragmentManager manager, int role, boolean isOwnerTopic, int orderType, OnActionClickListener listener) {
        ArrayList<ActionItem> shareList = new ArrayList<ActionItem>();
        shareList.add(new ActionItem(R.drawable.ic_bbs_buttom_wechat, "微信好友"));
        shareList.add(new ActionItem(R.drawable.ic_bbs_buttom_moments, "朋友圈"));
        shareList.add(new ActionItem(R.drawable.ic_bbs_buttom_weibo, "新浪微博"));
        shareList.add(new ActionItem(R.drawable.ic_bbs_buttom_qq, "QQ好友"));
        shareList.add(new ActionItem(R.drawable.ic_bbs_buttom_qzone, "QQ空间"));
        shareList.add(new ActionItem(R.drawable.ic_bbs_buttom_more, "更多"));

        ArrayList<ActionItem> action1List = new ArrayList<>();
        // The first two action items depend on orderType: 2 replaces the first item with the
        // see-all item, 8 replaces the second; any other value keeps both defaults. For orderType
        // 8 the row starts with the only-original-poster item and then see-all.
        if (orderType == 2) {
            action1List.add(new ActionItem(R.drawable.ic_bbs_buttom_seeall, "看全部"));
        } else {
            action1List.add(new ActionItem(R.drawable.ic_bbs_buttom_justone, "只看楼主"));
        }

        if (orderType == 8) {
            action1List.add(new ActionItem(R.drawable.ic_bbs_buttom_seeall, "看全部"));
        } else {
            action1List.add(new ActionItem(R.drawable.ic_bbs_buttom_justimg, "只看图片内容"));
        }

        // The copy-content item appears only when isOwnerTopic is false; the copy-link item that
        // follows is always added.
        if (!isOwnerTopic)
            action1List.add(new ActionItem(R.drawable.ic_bbs_buttom_copytext, "复制内容"));

        action1List.add(new ActionItem(R.drawable.ic_bbs_buttom_copylink, "复制链接"));

        // Roles 1, 2 and 3 get the delete and edit items; role 0 gets the report item only when
        // isOwnerTopic is false; any other role adds nothing more. Example: role 0, isOwnerTopic
        // false and orderType 0 give five action items: only-original-poster, only-images, copy
        // content, copy link and report.
        switch (role) {
            case 1:
            case 2:
            case 3:
                action1List.add(new ActionItem(R.drawable.ic_bbs_buttom_del, "删除"));
                action1List.add(new ActionItem(R.drawable.ic_bbs_buttom_postfeba, "编辑"));
                break;
            case 0:
                if (!isOwnerTopic)
                    action1List.add(new ActionItem(R.drawable.ic_bbs_buttom_report, "举报"));
                break;
            default:
                break;
        }

        showActionDialog(manager, shareList, action1List, null, listener);
    }

    /**
     * 查看孕期记录点击更多弹框
     *
     * @param activity
     * @param isOwnerTopic 是否是本人
     * @param listener
     */
    public static void showRecord(Activity activity, boolean isOwnerTopic, OnActionClickListener listener) {
        ArrayList<ActionItem> shareList = new ArrayList<ActionItem>();
        shareList.add(new ActionItem(R.drawable.ic_bbs_buttom_wechat, "微信好友"));
        shareList.add(new ActionItem(R.drawable.ic_bbs_buttom_moments, "朋友圈"));
        shareList.add(new ActionItem(R.drawable.ic_bbs_buttom_weibo, "新浪微博"));
        shareList.add(new ActionItem(R.drawable.ic_bbs_buttom_qq, "QQ好友"));
        shareList.add(new ActionItem(R.drawable.ic_bbs_buttom_qzone, "QQ空间"));

        ArrayList<ActionItem> action1List = new ArrayList<>();
        // Delete and edit are offered only when isOwnerTopic is true; otherwise action1List stays
        // empty and the first action row is hidden.
        if (isOwnerTopic) {
            action1List.add(new ActionItem(R.drawable.ic_bbs_buttom_del, "删除"));
            action1List.add(new ActionItem(R.drawable.ic_bbs_buttom_postfeba, "编辑"));
        }
        // The activity must be a FragmentActivity, or this cast throws ClassCastException.
        showActionDialog(((FragmentActivity) activity).getSupportFragmentManager(), shareList, action1List, null, listener);
    }

    /**
     * Builds a menu with no share row and an always empty second action row, so only the first
     * action row shows. entity is dereferenced in the role 2 and 3 cases and whenever canDel is
     * true, so it must be non-null then. The reply and copy-content items always lead the row.
     */
    public static void showActionDialog2(FragmentManager manager, int role, boolean canDel, PostDetail.DataEntity entity, boolean canSetBest, boolean from_reply, OnActionClickListener listener) {
        ArrayList<ActionItem> action1List = new ArrayList<>();
        ArrayList<ActionItem> action2List = new ArrayList<>();
        action1List.add(new ActionItem(R.drawable.ic_bbs_buttom_reply, "回复"));
        action1List.add(new ActionItem(R.drawable.ic_bbs_buttom_copytext, "复制内容"));

        // This branch adds report and like before the role items, while the other branch adds like
        // last. Example: from_reply true, role 1, canDel false and canSetBest true give reply,
        // copy content, report and set-best.
        if (from_reply) {
            // role < 2 also admits negative roles, which then fall to the default case and add
            // nothing more.
            if (!canDel && role < 2)
                action1List.add(new ActionItem(R.drawable.ic_bbs_buttom_report, "举报"));
            if (canDel && !entity.isPlayer())
                action1List.add(new ActionItem(R.drawable.ic_bbs_buttom_like, "点赞"));
            switch (role) {
                case 0:
                    if (canDel)
                        action1List.add(new ActionItem(R.drawable.ic_bbs_buttom_del, "删除"));
                    break;
                case 1:
                    if (canSetBest)
                        action1List.add(new ActionItem(R.drawable.ic_bbs_buttom_best, "设为最佳"));
                    if (canDel)
                        action1List.add(new ActionItem(R.drawable.ic_bbs_buttom_del, "删除"));
                    break;
                case 2:
                case 3:
                    // For roles 2 and 3 delete is added regardless of canDel, and recommend and
                    // set-best only when entity.isPlayer() is false.
                    action1List.add(new ActionItem(R.drawable.ic_bbs_buttom_del, "删除"));
                    if (!entity.isPlayer()) {
                        action1List.add(new ActionItem(R.drawable.ic_bbs_buttom_recommend, "设为推荐"));
                        if (canSetBest)
                            action1List.add(new ActionItem(R.drawable.ic_bbs_buttom_best, "设为最佳"));
                    }
                    break;
                default:
                    break;
            }

            showActionDialog(manager, null, action1List, action2List, listener);
        } else {
            switch (role) {
                case 0:
                    if (canDel)
                        action1List.add(new ActionItem(R.drawable.ic_bbs_buttom_del, "删除"));
                    // canDel selects exactly one of delete or report for role 0.
                    if (!canDel)
                        action1List.add(new ActionItem(R.drawable.ic_bbs_buttom_report, "举报"));

                    break;
                case 1:
                    if (!canDel)
                        action1List.add(new ActionItem(R.drawable.ic_bbs_buttom_report, "举报"));
                    if (canSetBest)
                        action1List.add(new ActionItem(R.drawable.ic_bbs_buttom_best, "设为最佳"));
                    if (canDel)
                        action1List.add(new ActionItem(R.drawable.ic_bbs_buttom_del, "删除"));
                    break;
                case 2:
                case 3:
                    action1List.add(new ActionItem(R.drawable.ic_bbs_buttom_del, "删除"));
                    if (!entity.isPlayer()) {
                        action1List.add(new ActionItem(R.drawable.ic_bbs_buttom_recommend, "设为推荐"));
                    }
                    // Unlike the from_reply branch, set-best here does not depend on
                    // entity.isPlayer().
                    if (canSetBest) {
                        action1List.add(new ActionItem(R.drawable.ic_bbs_buttom_best, "设为最佳"));
                    }
                    break;
                default:
                    break;
            }
            // Evaluated after the switch for every role, so like is the last item whenever it
            // appears.
            if (canDel && !entity.isPlayer())
                action1List.add(new ActionItem(R.drawable.ic_bbs_buttom_like, "点赞"));

            showActionDialog(manager, null, action1List, action2List, listener);
        }
    }

    /**
     * A single remove-from-plan item in the first action row; the share list is null and the
     * second list empty, so both of those rows are hidden.
     */
    public static BBSBottomActionDialogFragment showActionDialog3(FragmentManager manager, OnActionClickListener listener) {
        ArrayList<ActionItem> action1List = new ArrayList<ActionItem>();
        ArrayList<ActionItem> action2List = new ArrayList<ActionItem>();
        action1List.add(new ActionItem(R.drawable.ic_bbs_buttom_remove_plan, "移除待办"));

        return showActionDialog(manager, null, action1List, action2List, listener);
    }

    /**
     * Every list may be null; putParcelableArrayList stores the null and getData skips it. The
     * listener goes on the instance, not into the Bundle, and the dialog is shown through
     * CommonUtils under a fixed tag, then returned so callers can keep a reference.
     */
    public static BBSBottomActionDialogFragment showActionDialog(
            FragmentManager manager,
            @Nullable ArrayList<ActionItem> shareList,
            @Nullable ArrayList<ActionItem> action1List,
            @Nullable ArrayList<ActionItem> action2List,
            @Nullable OnActionClickListener listener) {

        final BBSBottomActionDialogFragment dialog = new BBSBottomActionDialogFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList(KEY_SHARE, shareList);
        args.putParcelableArrayList(KEY_ACTION1, action1List);
        args.putParcelableArrayList(KEY_ACTION2, action2List);
        dialog.setArguments(args);
        dialog.setOnActionClickListener(listener);

        CommonUtils.showDialogFragmentWithManager(manager, dialog, "BBSBottomActionDialogFragment");
        return dialog;
    }


    /**
     * Runs before onCreateView, so the lists are filled by the time onViewCreated builds the
     * buttons.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //获取传参数据
        getData();
    }

    /**
     * Appends each non-null argument list into its field; onCreate runs once per instance, so each
     * field receives one copy.
     */
    private void getData() {
        Bundle args = getArguments();
        if (args != null) {
            ArrayList<ActionItem> tempShareList = args.getParcelableArrayList(KEY_SHARE);
            if (tempShareList != null) {
                mShareList.addAll(tempShareList);
            }
            ArrayList<ActionItem> tempAction1List = args.getParcelableArrayList(KEY_ACTION1);
            if (tempAction1List != null) {
                mAction1List.addAll(tempAction1List);
            }
            ArrayList<ActionItem> tempAction2List = args.getParcelableArrayList(KEY_ACTION2);
            if (tempAction2List != null) {
                mAction2List.addAll(tempAction2List);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment attaches the returned view to its container
        // itself.
        View view = inflater.inflate(R.layout.d_bbsbottom_action, container, false);
        // Binding fills the @BindView fields used in onViewCreated and supplies the unbinder that
        // onDestroyView releases.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //设置各选项显示
        setupActionList(llShare, llShareBox, mShareList);
        // The share row toggles llShare while the action rows toggle their scroll views; each box
        // receives that row's buttons.
        setupActionList(hslAction1, llAction1Box, mAction1List);
        setupActionList(hslAction2, llAction2Box, mAction2List);
    }

    /**
     * Visibility is set on scrollView and buttons go into parentBox; an empty list both hides the
     * container and adds no buttons, so no blank row takes space.
     */
    private void setupActionList(View scrollView, LinearLayout parentBox, ArrayList<ActionItem> actionList) {
        if (actionList.isEmpty())
            scrollView.setVisibility(View.GONE);
        else
            scrollView.setVisibility(View.VISIBLE);

        addShareItemToView(parentBox, actionList);
    }

    private void addShareItemToView(LinearLayout parentBox, ArrayList<ActionItem> actionList) {
        for (ActionItem actionItem : actionList) {
            View actionBtn = getActionButton(actionItem);
            if (actionBtn != null) {
                // Each button gets a fixed 68dp width and wraps its height, so six items take
                // 408dp across.
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(DisplayUtils.dpToPx(68.0F), ViewGroup.LayoutParams.WRAP_CONTENT);
                parentBox.addView(actionBtn, lp);
            }
        }
    }

    /**
     * Returns null only for a null item, which addShareItemToView then skips.
     */
    @Nullable
    private View getActionButton(@Nullable ActionItem actionItem) {
        if (actionItem != null) {
            Button btn = new Button(getContext());
            btn.setText(actionItem.label);
            btn.setTextSize(11);
            btn.setTextColor(Color.parseColor("#333333"));
            btn.setGravity(Gravity.CENTER_HORIZONTAL);
            btn.setCompoundDrawablePadding(DisplayUtils.dpToPx(4.0F));
            // Places the icon above the label as the top compound drawable; zero for the other
            // sides means no drawable there.
            btn.setCompoundDrawablesWithIntrinsicBounds(0, actionItem.iconRes, 0, 0);
            // Resource id 0 removes the default button background.
            btn.setBackgroundResource(0);
            // The tag carries the ActionItem so onClick can hand it to the listener without any
            // lookup.
            btn.setTag(actionItem);
            btn.setOnClickListener(this);
            btn.setPadding(0, 0, 0, 0);
            return btn;
        } else {
            return null;
        }
    }

    @OnClick({R.id.btn_cancel})
    protected void doClickCancel() {
        dismiss();
    }

    @Override
    public void onClick(View v) {
        // Only buttons made by getActionButton register this listener, so the cast holds; the
        // cancel button is wired separately to doClickCancel.
        ActionItem tag = (ActionItem) v.getTag();
        if (tag != null) {
            if (onActionClickListener != null)
                onActionClickListener.onActionClick(this, v, tag);
        }
    }

    public void setOnActionClickListener(OnActionClickListener onActionClickListener) {
        this.onActionClickListener = onActionClickListener;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bindings made in onCreateView; the binding throws if it is unbound a second
        // time.
        unbinder.unbind();
    }

    /**
     * Receives the dialog itself, so a callback can dismiss it, along with the clicked view and
     * its item.
     */
    public interface OnActionClickListener {
        void onActionClick(DialogFragment dialogFragment, @NonNull View clicked, @NonNull ActionItem actionItem);
    }

    /**
     * Pairs a drawable resource id with a label; it is Parcelable so lists of it can travel in the
     * arguments Bundle.
     */
    public static class ActionItem implements Parcelable {
        public int iconRes;
        public String label;

        public ActionItem() {
        }

        public ActionItem(int iconRes, String label) {
            this.iconRes = iconRes;
            this.label = label;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes the int then the string; the Parcel constructor must read in this same order
            // or the fields get mismatched values.
            dest.writeInt(this.iconRes);
            dest.writeString(this.label);
        }

        protected ActionItem(Parcel in) {
            this.iconRes = in.readInt();
            this.label = in.readString();
        }

        /**
         * Required by Parcelable; getParcelableArrayList uses it to rebuild each item from the
         * Bundle.
         */
        public static final Creator<ActionItem> CREATOR = new Creator<ActionItem>() {
            @Override
            public ActionItem createFromParcel(Parcel source) {
                return new ActionItem(source);
            }

            @Override
            public ActionItem[] newArray(int size) {
                return new ActionItem[size];
            }
        };
    }
}
