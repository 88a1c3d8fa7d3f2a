/*
 * Lists redeemed exchange items. Each row shows an image, the name, the redemption time, delivery
 * or virtual-item details, a status line, a redeem-again button and a divider. Virtual items show
 * their title and subtitle; physical items show the courier company and tracking number, plus a
 * button that copies the number. The two detail lines are filled first, then hidden when empty,
 * and any text left in them is turned into clickable links. The holder in the row tag caches the
 * views looked up when the row is first inflated.
 */
package com.evnotra.crazy.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evnotra.crazy.R;
import com.evnotra.crazy.entity.ExchangeItem;
import com.evnotra.crazy.https.ApiUrls;
import com.evnotra.crazy.https.ImageLoader;
import com.evnotra.crazy.utils.DateUtil;
import com.evnotra.crazy.utils.IntentUtil;
import com.evnotra.crazy.utils.MoneyUtil;
import com.evnotra.crazy.utils.ViewUtil;

import java.util.List;

public class ExchangeItemAdapter extends AbsListAdapter<ExchangeItem> {

    private Context mContext;

    public ExchangeItemAdapter(Context context, List<ExchangeItem> list) {
        super(context, list);
        this.mContext = context;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ExchangeViewHolder holder;
        if (view == null) {
            holder = new ExchangeViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.l_exchange_item, viewGroup, false);
            holder.image = (ImageView) ViewUtil.findView(view, R.id.iv_img);
            holder.nameView = (TextView) ViewUtil.findView(view, R.id.tv_name);
            holder.timeView = (TextView) ViewUtil.findView(view, R.id.tv_time);
            holder.orderInfoLayout = (RelativeLayout) ViewUtil.findView(view, R.id.rl_order_info);
            holder.copyOrderButton = (Button) ViewUtil.findView(view, R.id.btn_copy_order);
            holder.expressNameView = (TextView) ViewUtil.findView(view, R.id.tv_express_name);
            holder.statusView = (TextView) ViewUtil.findView(view, R.id.tv_status);
            holder.actionButton = (Button) ViewUtil.findView(view, R.id.btn_huodong_status);
            holder.bottomLine = view.findViewById(R.id.line_bottom);
            holder.subtitleView = (TextView) ViewUtil.findView(view, R.id.tv_subtitle);
            view.setTag(holder);
        } else {
            holder = (ExchangeViewHolder) view.getTag();
        }

        final ExchangeItem item = listData.get(i);
        if (!TextUtils.isEmpty(item.img)) {
            ImageLoader.getInstance().load(item.img)
                    .placeholder(R.drawable.integral_img_commodity_default)
                    .error(R.drawable.integral_img_commodity_default)
                    .into(holder.image);
        }
        holder.nameView.setText(item.item_name);
        // dateline is formatted with a fixed year, month, day, hour and minute pattern and put
        // after a label.
        holder.timeView.setText("兑换时间：" + DateUtil.format("yyyy年MM月dd日 HH:mm", item.dateline));

        // Both detail lines are cleared first because rows are recycled. The branches below only
        // set text when data is present, and the visibility lines after them treat empty text as
        // hidden.
        holder.expressNameView.setText("");
        holder.subtitleView.setText("");
        if (item.isVirtual()) {
            // Both lines are set together when either is non-empty, so a null field becomes empty
            // text and is then hidden below.
            if(!TextUtils.isEmpty(item.title) || !TextUtils.isEmpty(item.sub_title)) {
                holder.expressNameView.setText(item.title);
                holder.subtitleView.setText(item.sub_title);
            }
        } else {
            // A physical item may have no express data yet; both lines then stay empty and hidden.
            if (item.express != null) {
                if (!TextUtils.isEmpty(item.express.companies))
                    holder.expressNameView.setText("快递公司：" + item.express.companies);
                if (!TextUtils.isEmpty(item.express.number))
                    holder.subtitleView.setText("快递单号：" + item.express.number);
            }
        }
        holder.expressNameView.setVisibility(TextUtils.isEmpty(holder.expressNameView.getText()) ? View.GONE : View.VISIBLE);
        holder.subtitleView.setVisibility(TextUtils.isEmpty(holder.subtitleView.getText()) ? View.GONE : View.VISIBLE);
        // The copy button shows for every physical item, even before express data exists; in that
        // case the click handler returns early.
        holder.copyOrderButton.setVisibility(item.isVirtual() ? View.GONE : View.VISIBLE);

        // This runs after the text is final, so links are built from what is actually shown; empty
        // lines are skipped inside transferToLinkStr.
        transferToLinkStr(holder.expressNameView, mContext);
        transferToLinkStr(holder.subtitleView, mContext);

        holder.copyOrderButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing to copy before the express info exists
                if (item.express == null) {
                    return;
                }
                ClipboardManager clipboardManager = (ClipboardManager) mContext
                        .getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies the tracking number as plain text labelled order_num; when express exists
                // but its number is empty, an empty string is copied.
                ClipData clipData = ClipData.newPlainText("order_num",
                        item.express.number);
                clipboardManager.setPrimaryClip(clipData);
                Toast.makeText(mContext, "复制成功", Toast.LENGTH_SHORT).show();
            }
        });

        // Status codes 0, 1 and 2 map to awaiting prize, shipped and signed for; any other value
        // sets no text.
        switch (item.status) {
            case 0:
                holder.statusView.setText("状态：等待发奖");
                break;
            case 1:
                holder.statusView.setText("状态：已发出");
                break;
            case 2:
                holder.statusView.setText("状态：已签收");
                break;
        }

        // An ended item gets a grey, non-clickable button. Otherwise the button is styled for
        // redeeming again and opens the exchange page, whose address is built by appending item_id
        // to EXCHANGE_ITEM_URL.
        if (item.isEnd()) {
            holder.actionButton.setText("已结束");
            holder.actionButton.setClickable(false);
            holder.actionButton.setBackgroundResource(R.drawable.small_btn_gray);
            holder.actionButton.setTextColor(mContext.getResources().getColor(R.color.bscan_999999));
        } else {
            holder.actionButton.setText("再次兑换");
            holder.actionButton.setBackgroundResource(R.drawable.shape_rectangel_border_ffb3c4);
            holder.actionButton.setTextColor(Color.parseColor("#ff668c"));
            holder.actionButton.setClickable(true);
            holder.actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    IntentUtil.openUrl(mContext, ApiUrls.EXCHANGE_ITEM_URL + item.item_id);
                }
            });
        }
        // The divider is hidden only under the last row. It is set both ways because a recycled
        // view may come from any position.
        if (i == getCount() - 1) {
            holder.bottomLine.setVisibility(View.GONE);
        } else {
            holder.bottomLine.setVisibility(View.VISIBLE);
        }
        return view;
    }

    /**
     * Replaces the text with MoneyUtil's linkified version and enables LinkMovementMethod so taps
     * on links are handled; empty text is left as it is.
     */
    private void transferToLinkStr(TextView textView, Context context) {
        CharSequence text = textView.getText();
        if (!TextUtils.isEmpty(text)) {
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            textView.setText(MoneyUtil.linkify(text.toString(), context));
        }
    }

    private static class ExchangeViewHolder {
        ImageView image;
        TextView nameView;
        TextView timeView;
        RelativeLayout orderInfoLayout;
        Button copyOrderButton;
        TextView expressNameView;
        TextView subtitleView;
        TextView statusView;
        Button actionButton;
        View bottomLine;
    }
}
