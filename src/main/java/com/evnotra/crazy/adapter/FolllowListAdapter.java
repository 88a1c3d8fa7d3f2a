/*
 * Renders a list of users. Each row shows an avatar, a name, a level badge, either fan and praise
 * counts or a last-online label, and a relation icon. getView reuses rows through a ViewHolder,
 * then calls helpers for the admin badge, relation icon and avatar, and these reset their fields
 * on every bind. Two values are set from outside: uid is compared against each row to hide the
 * relation icon, and sort_by picks between the count layout and the online-date layout. Taps on
 * the relation icon go to an optional listener, and taps on the avatar open that user's info page.
 */
package com.evnotra.crazy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnotra.crazy.R;
import com.evnotra.crazy.activity.UserInfoActivity;
import com.evnotra.crazy.entity.Follows;
import com.evnotra.crazy.entity.Follows.Follow;
import com.evnotra.crazy.https.ImageLoader;
import com.evnotra.crazy.utils.AvatarUtil;
import com.evnotra.crazy.utils.DateUtil;
import com.evnotra.lib.utilandview.view.CircleImageView;

import java.util.List;

public class FolllowListAdapter extends AbsListAdapter<Follows.Follow> {

    /**
     * Id of the user whose own row should show no relation icon; it stays 0 until setUid is
     * called.
     */
    private int uid;

    /**
     * Indexed directly by Follow.relation, so relation must lie in 0 to 3, in the order given by
     * the comments below.
     */
    private int[] resourceIds = {R.drawable.btn_no_relationship_selector,//没有关注
            R.drawable.btn_fans_selector,//ta关注我
            R.drawable.btn_followed_selector,//我已关注他
            R.drawable.btn_mutual_followed_selector//互相关注
    };

    private OnFollowButtonClickListener mOnFollowButtonClickListener = null;

    /**
     * Only the value 3 changes rendering; any other value, including the default 0, shows the
     * count layout.
     */
    private int sort_by = 0;

    public FolllowListAdapter(Context context, List<Follow> listData) {
        super(context, listData);
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }


    public void setOnFollowButtonClickListener(OnFollowButtonClickListener mOnFollowButtonClickListener) {
        this.mOnFollowButtonClickListener = mOnFollowButtonClickListener;
    }

    public void setSortBy(int sort_by) {
        this.sort_by = sort_by;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Follow follow = listData.get(position);
        ViewHolder holder = null;

        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.follow_list_item, null);
            holder.headImg = (CircleImageView) convertView.findViewById(R.id.follow_list_head_img);
            holder.relationIcon = (ImageView) convertView.findViewById(R.id.iv_follow_relation);
            holder.name = (TextView) convertView.findViewById(R.id.tv_follow_list_name);
            holder.level = (TextView) convertView.findViewById(R.id.tv_follow_list_level);
            holder.followers = (TextView) convertView.findViewById(R.id.tv_follow_list_followers);
            holder.praise = (TextView) convertView.findViewById(R.id.tv_follow_list_praise);
            holder.countLayout = (LinearLayout) convertView.findViewById(R.id.ll_count);
            holder.onlineDate = (TextView) convertView.findViewById(R.id.tv_online_date);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.name.setText(follow.username);

        setAdminRender(holder, follow);
        // Both branches set the visibility of the count layout and of the date view, so a recycled
        // row never keeps the other mode's layout.
        if (sort_by == 3) {
            holder.countLayout.setVisibility(View.GONE);
            holder.onlineDate.setVisibility(View.VISIBLE);
            holder.onlineDate.setText(getOnlineDateStr(follow.lastvisit));
        } else {
            holder.countLayout.setVisibility(View.VISIBLE);
            holder.onlineDate.setVisibility(View.GONE);
            holder.followers.setText("粉丝：" + follow.fans_count);
            holder.praise.setText("获赞：" + follow.praise_count);
        }

        holder.headImg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
              UserInfoActivity.lanuch(context,follow.uid);
            }
        });

        setRelationShipImg(holder, follow);
        setHeadImg(follow, holder.headImg);
        return convertView;
    }

    /**
     * Turns a last-visit time in seconds into a coarse label by comparing it with the current time
     * in seconds. The bounds are inclusive, so a gap of exactly 3600 gives "1小时内" and 3601 gives
     * "3小时内". Likewise 7200 seconds ago gives "3小时内" and 50000 gives "1天内". A gap beyond 86400, or
     * a last visit in the future, shows the date, and a lastVisit of 0 yields an empty string.
     */
    private String getOnlineDateStr(long lastVisit) {
        String dateStr = "";
        if (lastVisit == 0) {
            dateStr = "";
        } else {
            long nowSec = DateUtil.currentTimeSeconds();//当前时间精确到秒
            long quotValue = nowSec - lastVisit;//差值

            if (quotValue < 0) {
                dateStr = DateUtil.format("yyyy-MM-dd", lastVisit);
            } else if (quotValue <= 3600) {
                // 1hour 1*60*60 60分钟内
                dateStr = "1小时内";
            } else if (quotValue <= 10800) {
                //3hour 3*60*60 三小时内
                dateStr = "3小时内";
            } else if (quotValue <= 86400) {
                //1day 24*3600
                dateStr = "1天内";
            } else {
                //date
                dateStr = DateUtil.format("yyyy-MM-dd", lastVisit);
            }
        }
        return dateStr;
    }


    /**
     * Admins get the admin background and a fixed label in place of the grade. Both are set on
     * every bind, so a recycled row drops an earlier admin style.
     */
    private void setAdminRender(ViewHolder holder, Follow follow) {
        boolean bAdmin = follow.isAdmin();
        int backgroud = bAdmin ? R.drawable.bg_user_levelforadmin : R.drawable.bg_user_level;
        String levelStr = bAdmin ? "管理员" : follow.grade;
        holder.level.setBackgroundResource(backgroud);
        holder.level.setText(levelStr);
    }

    /**
     * 设置头像右上角关注图标
     */
    private void setRelationShipImg(ViewHolder holder, final Follow follow) {
        // Visibility is restored first because this recycled row may have hidden the icon while
        // showing the row whose uid matched.
        holder.relationIcon.setVisibility(View.VISIBLE);
        if (uid == follow.uid) {
            holder.relationIcon.setVisibility(View.GONE);
        } else {
            holder.relationIcon.setBackgroundResource(resourceIds[follow.relation]);
            holder.relationIcon.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // With no listener set the tap is ignored; otherwise the listener receives the
                    // Follow this row was bound to.
                    if (mOnFollowButtonClickListener != null) {
                        mOnFollowButtonClickListener.OnFollowButtonClick(follow);
                    }
                }
            });
        }
    }

    /**
     * 设置用户头像
     */
    private void setHeadImg(Follow follow, ImageView imageView) {
        // The avatar URL is derived from the user id alone. The placeholder, error and fallback
        // images are all the same default head.
        String avatar_url = AvatarUtil.getAvatarUrl(follow.uid);
        ImageLoader.getInstance().load(avatar_url).placeholder(R.drawable.head_default_woman)
                .error(R.drawable.head_default_woman)
                .fallback(R.drawable.head_default_woman)
                .into(imageView);
    }

    private static class ViewHolder {
        CircleImageView headImg;
        ImageView relationIcon;
        TextView level;//等级(有些地方又叫做 称号)
        TextView name;
        TextView followers;//粉丝
        TextView praise;//获赞
        LinearLayout countLayout;//数量统计(关注按钮视图)view
        TextView onlineDate;
    }

    /**
     * Callback for relation-icon taps, registered through setOnFollowButtonClickListener.
     */
    public interface OnFollowButtonClickListener {
        void OnFollowButtonClick(Follow follow);
    }
}
