/*
 * Renders lesson entries that are either books or advertisements, using each entry's type field to
 * pick how the row is filled and what a tap does. Rows are reused through a ViewHolder whose views
 * are bound by annotation in its constructor. Books show a tag icon beside the title, an intro, a
 * read count, a cover and an optional husband-recommend label, and a tap logs a statistics event
 * before opening the lesson detail. Advertisements show a gray prefix label and the provider name
 * and hide the recommend label, and a tap opens either a post or a web page.
 */
package com.evnotra.crazy.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evnotra.crazy.R;
import com.evnotra.crazy.activity.LessonDetailActivity;
import com.evnotra.crazy.entity.Books;
import com.evnotra.crazy.https.ImageLoader;
import com.evnotra.crazy.utils.IntentUtil;
import com.evnotra.crazy.utils.MoneyUtil;
import com.evnotra.crazy.utils.StatisticsUtil;

import java.util.List;

public class LessonListAdapter extends AbsListAdapter<Books> {

    /**
     * These tag drawables are loaded once in the constructor and shared by every row, so getView
     * does no lookup for them.
     */
    private Drawable drawableNew = null;
    private Drawable drawableRecommend = null;


    public LessonListAdapter(Context context, List<Books> listData) {
        super(context, listData);
        drawableNew = ContextCompat.getDrawable(this.context, R.drawable.lesson_icon_new);
        drawableRecommend = ContextCompat.getDrawable(this.context, R.drawable.lesson_icon_recommend);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;

        if (view == null) {
            view = layoutInflater.inflate(R.layout.items_books_list, viewGroup, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        final Books book = listData.get(i);

        // Comparing with the constant first means a null type matches neither branch instead of
        // throwing.
        if ("book".equals(book.type)) {
            updateBookView(view, holder, book);
        } else if ("advertisement".equals(book.type)) {
            updateAdvView(view, holder, book);
        }

        return view;
    }

    /**
     * 渲染广告资源信息
     */
    private void updateAdvView(View view, final ViewHolder holder, final Books book) {
        ImageLoader.getInstance().load(book.getCover()).fallback(R.drawable.lesson_cover_defaul_pic)
                .placeholder(R.drawable.lesson_cover_defaul_pic).into(holder.ivCover);


        holder.tvTitle.setText(MoneyUtil.buildColoredText(Color.GRAY, "[推广]", Color.BLACK, book.getTitle()));
        holder.tvIntro.setText(book.getIntro());
        holder.tvNumber.setText("该内容由" + book.company + " 提供");
        holder.tvHusband.setVisibility(View.GONE);

        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A positive tid opens the in-app post; otherwise the page at link opens with the
                // entry's title.
                if (book.tid > 0) {
                    IntentUtil.openPostDetail(context, book.tid);
                } else {
                    IntentUtil.openWebPage(context, book.title, book.link);
                }
            }
        });
    }

    /**
     * 渲染book资源信息
     */
    private void updateBookView(View view, ViewHolder holder, final Books book) {
        Drawable d = null;
        // Recommend is checked after new, so an entry flagged as both shows the recommend icon;
        // with neither flag, d stays null.
        if (book.isNew()) {
            d = drawableNew;
        }

        if (book.isRecommend()) {
            d = drawableRecommend;
        }
        holder.tvTitle.setText(MoneyUtil.buildTagText(book.getTitle(), d));
        holder.tvIntro.setText(book.getIntro());
        // The count is formatted into the readed_num string resource and then parsed as HTML, so
        // that resource may contain markup.
        holder.tvNumber.setText(Html.fromHtml(context.getResources().getString(R.string.readed_num, book.getNumber())));

        ImageLoader.getInstance().load(book.getCover()).fallback(R.drawable.lesson_cover_defaul_pic)
                .error(R.drawable.lesson_cover_defaul_pic)
                .placeholder(R.drawable.lesson_cover_defaul_pic)
                .into(holder.ivCover);

        // This is set on every bind, because an advertisement shown earlier in this recycled row
        // hides the label.
        holder.tvHusband.setVisibility(book.isHusbandRecommend() ? View.VISIBLE : View.GONE);

        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                StatisticsUtil.onEvent("好孕课堂", "课堂列表", book.getTitle());
                LessonDetailActivity.launch(context, book);
            }
        });
    }

    static class ViewHolder {
        @BindView(R.id.iv_cover)
        ImageView ivCover;//封面图片
        @BindView(R.id.tv_title)
        TextView tvTitle;//标题
        @BindView(R.id.tv_intro)
        TextView tvIntro;//副标题
        @BindView(R.id.tv_number)
        TextView tvNumber;//NUM人已读
        @BindView(R.id.tv_husband)
        TextView tvHusband;//老公推荐

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
