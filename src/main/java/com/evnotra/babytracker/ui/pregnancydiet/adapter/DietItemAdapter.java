/*
 * Shows diet list rows with a thumbnail (placeholder while loading), a title, a subtitle and
 * status views. In normal mode the item's three status numbers put icons on the first three status
 * views. In cook mode all four status views are hidden, then filled again from the item's node
 * list, each with its own title and icon. Rows are recycled through a ViewHolder kept in the
 * view's tag.
 */
package com.evnotra.babytracker.ui.pregnancydiet.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evnotra.babytracker.ImageLoader;
import com.evnotra.babytracker.R;
import com.evnotra.babytracker.base.AbsListAdapter;
import com.evnotra.babytracker.entity.DietItem;
import com.evnotra.lib.utilandview.view.CircleImageView;

import java.util.List;

public class DietItemAdapter extends AbsListAdapter<DietItem> {


    /**
     * Read on every getView, so a change through setCookMode affects only rows bound afterwards.
     */
    private boolean cookMode = false;


    public DietItemAdapter(Context context, List<DietItem> items) {
        super(context, items);

    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view;
        if (convertView == null) {
            view = inflater.inflate(R.layout.item_diet, parent, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        DietItem item = getItem(position);
        if (item != null) {
            ImageLoader.with(context).load(item.thumb)
                    .placeholder(R.drawable.default_icon)
                    .into(holder.civImg);
            holder.tvTitle.setText(item.title);
            holder.tvSubtitle.setText(item.sub_title);
            // The fourth status view gets nothing here; only cook mode fills it.
            bindStatusIcon(holder.nodeStatusOne, item.node_status1);
            bindStatusIcon(holder.nodeStatusTwo, item.node_status2);
            bindStatusIcon(holder.nodeStatusThree, item.node_status3);
            // The statuses are bound first and then hidden, so in cook mode only the views that
            // bindNodes makes visible appear.
            if (cookMode) {
                holder.nodeStatusOne.setVisibility(View.GONE);
                holder.nodeStatusTwo.setVisibility(View.GONE);
                holder.nodeStatusThree.setVisibility(View.GONE);
                holder.nodeStatusFour.setVisibility(View.GONE);
                bindNodes(holder, item);
            }
        }

        return view;
    }

    private void bindNodes(ViewHolder holder, DietItem item) {
        List<DietItem.Node> nodeList = item.getNodeList();
        if (nodeList == null) return;
        // Only the first four nodes have views; index 4 and above fall to default and are dropped.
        // Example: two nodes show views one and two, and three and four stay hidden.
        for (int i = 0; i < nodeList.size(); i++) {
            DietItem.Node node = nodeList.get(i);
            switch (i) {
                case 0: {
                    bindNode(holder.nodeStatusOne, node);
                    break;
                }
                case 1: {
                    bindNode(holder.nodeStatusTwo, node);
                    break;
                }
                case 2: {
                    bindNode(holder.nodeStatusThree, node);
                    break;
                }
                case 3: {
                    bindNode(holder.nodeStatusFour, node);
                    break;
                }
                default:
                    break;
            }
        }
    }

    private void bindNode(TextView textView, DietItem.Node node) {
        textView.setText(node.getTitle());
        textView.setVisibility(View.VISIBLE);
        // The node's sub_title is an int status and gets the same icon mapping as the item
        // statuses.
        bindStatusIcon(textView, node.getSub_title());
    }

    private void bindStatusIcon(TextView statusView, int status) {
        // All compound drawables are cleared first, so a recycled view loses its old icon;
        // statuses other than 1, 2 and 3 end with no icon.
        statusView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        switch (status) {
            case 1: {
                //能吃
                statusView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.common_icon16_allow, 0);
                break;
            }
            case 2: {
                //不能吃
                statusView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.common_icon16_forbid, 0);
                break;
            }
            case 3: {
                //慎重
                statusView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.common_icon16_attention, 0);
                break;
            }
            default:
                break;
        }
    }

    public void setCookMode(boolean cookMode) {
        this.cookMode = cookMode;
    }

    static class ViewHolder {
        @BindView(R.id.civ_img)
        CircleImageView civImg;
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.tv_subtitle)
        TextView tvSubtitle;
        @BindView(R.id.node_status_one)
        TextView nodeStatusOne;
        @BindView(R.id.node_status_two)
        TextView nodeStatusTwo;
        @BindView(R.id.node_status_three)
        TextView nodeStatusThree;
        @BindView(R.id.node_status_four)
        TextView nodeStatusFour;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
