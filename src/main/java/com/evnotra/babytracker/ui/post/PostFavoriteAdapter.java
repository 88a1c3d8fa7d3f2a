/*
 * Binds each favorited forum post to a row showing avatar, author, field, subject, forum name, a
 * push-notification switch, and either one large image or a grid of up to nine thumbnails.
 * Toggling the switch sends the new push state to the server. A long press opens a confirm dialog
 * whose positive button asks the server to remove the favorite and, on success, drops that row. A
 * tap opens the post detail screen. GridAdapter feeds the thumbnail grid and is rebuilt on every
 * bind from the row's image sublist.
 */
package com.evnotra.babytracker.ui.post;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.evnotra.babytracker.ImageLoader;
import com.evnotra.babytracker.R;
import com.evnotra.babytracker.api.ApiFactory;
import com.evnotra.babytracker.api.ToastErrorListener;
import com.evnotra.babytracker.base.SimpleRecyclerviewAdapter;
import com.evnotra.babytracker.entity.PostFavorite;
import com.evnotra.babytracker.ui.dialog.CommonDialogFragment;
import com.evnotra.babytracker.ui.post.detail.fragment.PostDetailFragment;
import com.evnotra.babytracker.utils.CommonUtils;
import com.evnotra.lib.utilandview.helper.DisplayUtils;
import com.google.gson.JsonElement;

import java.util.List;

/**
 * 动态论坛中收藏的动态列表
 */
class PostFavoriteAdapter extends SimpleRecyclerviewAdapter<PostFavorite.PostFavoriteBean> {

    /**
     * The list may be null; it is handed to the base adapter, which exposes it as data.
     */
    PostFavoriteAdapter(Context context, @Nullable List<PostFavorite.PostFavoriteBean> favoriteList) {
        super(context, favoriteList);
    }

    /**
     * The push switch's listener is cleared before its checked state is restored and is set again
     * only afterwards. This keeps a recycled row from sending a push change to the server while it
     * is rebound.
     */
    @Override
    protected void onBindHolder(CustomViewHolder holder, int position) {
        // The position captured here goes stale once earlier rows are removed, so removal looks
        // the row up again when the server call succeeds.
        final PostFavorite.PostFavoriteBean itemBean = data.get(position);//注意position在变化


        ImageLoader.with(context)
                .load(itemBean.getAvatar())
                .placeholder(R.drawable.default_community_icon)
                .into((ImageView) holder.getView(R.id.iv_left));

        ((TextView) holder.getView(R.id.tv_name)).setText(itemBean.getAuthor());

        ((TextView) holder.getView(R.id.tv_pre_week)).setText(itemBean.getField());

        ((TextView) holder.getView(R.id.tv_content)).setText(itemBean.getSubject());

        ((TextView) holder.getView(R.id.tv_type)).setText(itemBean.getFname().getName());

        ((Switch) holder.getView(R.id.sw_push)).setOnCheckedChangeListener(null);
        ((Switch) holder.getView(R.id.sw_push)).setChecked(itemBean.getIs_open_push_noti() == 1);

        ImageView iv_large = (ImageView) holder.getView(R.id.iv_large);
        GridView gv_image = (GridView) holder.getView(R.id.gv_image);

        // Null or empty image lists hide both views. Exactly one image uses the large view. Two or
        // more use the grid.
        List<String> images = itemBean.getImg();
        if (images != null && images.size() > 0) {
            if (images.size() == 1) {
                iv_large.setVisibility(View.VISIBLE);
                gv_image.setVisibility(View.GONE);
                ImageLoader.with(context)
                        .load(images.get(0))
                        .placeholder(R.drawable.default_community_icon)
                        .into(iv_large);
            } else {
                iv_large.setVisibility(View.GONE);
                gv_image.setVisibility(View.VISIBLE);
                // Caps the grid at nine images; for example, 11 images give count 9 and only the
                // first nine URLs are shown.
                int count = images.size() > 9 ? 9 : images.size();
                gv_image.setAdapter(new GridAdapter(itemBean, images.subList(0, count)));

                ViewGroup.LayoutParams lp = gv_image.getLayoutParams();
                // Grid height is the row count times 108dp, with 3f forcing float division. For
                // example, 5 images give ceil(5/3f) = 2 rows, so the height is 216dp.
                lp.height = (int) (Math.ceil(count / 3f) * DisplayUtils.dpToPx(108));
                gv_image.setLayoutParams(lp);
            }
        } else {
            iv_large.setVisibility(View.GONE);
            gv_image.setVisibility(View.GONE);
        }

        ((Switch) holder.getView(R.id.sw_push)).setOnCheckedChangeListener((b, checked) -> enablePostPush(itemBean, checked));

        holder.itemView.setOnLongClickListener(itemView -> {
            showDelConfigDialog(itemBean, position);
            return true;
        });

        holder.itemView.setOnClickListener(itemView -> {
            // The detail screen receives the inverse of isBBSPost together with the post's tid and
            // pid.
            boolean isBBSFace = !itemBean.isBBSPost();
            PostDetailFragment.launch(context, itemBean.getTid(), itemBean.getPid(), isBBSFace);
        });

    }


    /**
     * Only a positive click removes the favorite and dismisses the dialog. The context must be a
     * FragmentActivity for the cast that shows the dialog.
     */
    private void showDelConfigDialog(final PostFavorite.PostFavoriteBean bean, final int position) {
        CommonDialogFragment dialogFragment = new CommonDialogFragment();
        dialogFragment.setTitle("确认删除吗?").setMsg("是否要将此篇动态从收藏夹移除？")
                .setOnButtonClicked((dialog, positiveBtnClick) -> {
                    if (positiveBtnClick) {
                        delFavoritePost(bean, position);
                        dialog.dismiss();
                    }
                });
        CommonUtils.showDialogFragment((FragmentActivity) context, dialogFragment, "DelConfirmDialog");
    }

    private void delFavoritePost(final PostFavorite.PostFavoriteBean bean, final int position) {
        // The server call takes the favorite id plus a field name: "tid" for BBS posts and "yjtid"
        // for all others.
        String fname = bean.isBBSPost() ? "tid" : "yjtid";
        ApiFactory.removeTag(context, bean.getId(), fname).subscribe(new ToastErrorListener() {
            @Override
            public void onNext(Object obj) {
                onDelSuccess((JsonElement) obj);
            }

            public void onDelSuccess(JsonElement jsonObject) {
                // The bean's current index is looked up again because earlier removals may have
                // shifted it. notifyItemRemoved runs only when the bean was still in the list
                // (index >= 0).
                int index = PostFavoriteAdapter.this.data.indexOf(bean);
                PostFavoriteAdapter.this.remove(bean);
                if (index >= 0) PostFavoriteAdapter.this.notifyItemRemoved(index);
            }
        });
    }

    /**
     * Sends the switch's new state with the post id and type. Failures are reported through
     * ToastErrorListener.
     */
    private void enablePostPush(PostFavorite.PostFavoriteBean bean, boolean isChecked) {

        ApiFactory.setFavoriteState(context, bean.getId(), bean.getType(), isChecked)
                .subscribe(new ToastErrorListener<>());

    }

    /**
     * 图片库
     */
    public class GridAdapter extends BaseAdapter {
        /**
         * These are the image URLs for one row, already limited to nine by onBindHolder.
         */
        private List<String> imageUrls;
        private PostFavorite.PostFavoriteBean bean;

        public GridAdapter(PostFavorite.PostFavoriteBean bean, List<String> urls) {
            this.bean = bean;
            this.imageUrls = urls;
        }

        @Override
        public int getCount() {
            return imageUrls.size();
        }

        @Override
        public Object getItem(int position) {
            return getUrl(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public String getUrl(int pos) {
            return imageUrls.get(pos);
        }

        /**
         * convertView is ignored, so each call builds a new 108dp square, center-cropped
         * ImageView. The 108dp size matches the per-row height onBindHolder uses to size the grid.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView imageView = new ImageView(context);
            AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
                    DisplayUtils.dpToPx(108),
                    DisplayUtils.dpToPx(108)
            );
            imageView.setLayoutParams(lp);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

            ImageLoader.with(context)
                    .load(getUrl(position))
                    .placeholder(R.drawable.default_community_icon)
                    .into(imageView);
            return imageView;
        }

    }


    /**
     * Every row uses the same layout, whatever its position.
     */
    @Override
    public int getItemResource(int position) {
        return R.layout.item_post_favorite;
    }

}
