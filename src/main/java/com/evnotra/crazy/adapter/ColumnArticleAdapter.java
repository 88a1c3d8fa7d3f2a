/*
 * Shows article rows with a thumbnail, title, view count and share count, reusing views through
 * ArticleViewHolder. Tapping a row opens the article's jump_url through IntentUtil.
 */
package com.evnotra.crazy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnotra.crazy.R;
import com.evnotra.crazy.entity.ScienceColumnEntity;
import com.evnotra.crazy.https.ImageLoader;
import com.evnotra.crazy.utils.IntentUtil;
import com.evnotra.crazy.utils.ViewUtil;

import java.util.List;

public class ColumnArticleAdapter extends AbsListAdapter<ScienceColumnEntity.Article> {

	private Context mContext;

	public ColumnArticleAdapter(Context context, List<ScienceColumnEntity.Article> articles) {
		super(context, articles);
		mContext = context;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ScienceColumnEntity.Article article = listData.get(position);
		ArticleViewHolder holder;

		if (convertView == null) {
			holder = new ArticleViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.column_article_item, null);
			holder.picView = (ImageView) ViewUtil.findView(convertView, R.id.iv_pic);
			holder.titleText = (TextView) ViewUtil.findView(convertView, R.id.tv_title);
			holder.viewCountText = (TextView) ViewUtil.findView(convertView, R.id.tv_view_count);
			holder.shareCountText = (TextView) ViewUtil.findView(convertView, R.id.tv_share_count);
			convertView.setTag(holder);
		} else {
			holder = (ArticleViewHolder) convertView.getTag();
		}

		// The same default drawable serves as both placeholder and error image for the thumbnail.
		ImageLoader.getInstance().load(article.thumb_small).placeholder(R.drawable.icon_default_paper_user)
				.error(R.drawable.icon_default_paper_user).into(holder.picView);
		holder.titleText.setText(article.title);
		// Counts are shown as bare numbers through String.valueOf.
		holder.viewCountText.setText(String.valueOf(article.view_count));
		holder.shareCountText.setText(String.valueOf(article.share_count));

		// A new listener is attached on every bind, capturing this row's article so a recycled
		// view opens the right link.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				IntentUtil.openUrl(mContext, article.jump_url);
			}
		});

		return convertView;
	}

	public static class ArticleViewHolder {
		ImageView picView;
		TextView titleText;
		TextView viewCountText;
		TextView shareCountText;
	}

}
