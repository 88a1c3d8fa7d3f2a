/*
 * Shows search results, with the keyword highlighted in red in the subject and in the content
 * after its HTML is rendered. setKeyword URL-decodes the term before storing it, and results come
 * from setResults or one at a time from addResult. bindResult loads the author's avatar, then
 * tries to add a red span at the first keyword match and falls back to plain text when that step
 * throws. The remaining metadata is shown as text.
 */
package com.evnotra.forum.adapters;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnotra.forum.AppContext;
import com.evnotra.forum.R;
import com.evnotra.forum.http.CustomPicasso;
import com.evnotra.forum.po.PoSearch;
import com.evnotra.forum.utils.account.AvatarUrl;

import java.util.ArrayList;

public class SearchAdapter extends BaseAdapter {
	
	private ArrayList<PoSearch> results = new ArrayList<PoSearch>();
	private LayoutInflater inflater;
	
	/**
	 * Null until setKeyword runs; while it is null, every highlight attempt throws inside its try
	 * and the plain text is shown instead.
	 */
	public String keyword = null;
	
	public SearchAdapter(Context context){
		inflater = LayoutInflater.from(context);
	}
	
	private void bindResult(SearchHolder holder, PoSearch po){
		//头像
		String url = AvatarUrl.getUrl(po.getAuthorid());
		// Loads through the AppContext instance, since this adapter keeps no context of its own.
		CustomPicasso.getPicasso(AppContext.getInstance()).load(CustomPicasso.getImageUrlOrDefault(url)).placeholder(R.drawable.post_item_head)
        .error(R.drawable.post_item_head).into(holder.avatar);
		
		//标题	    
	    String subject = po.getSubject();
	    // Highlights only the first match; for example, "car" in "my car" spans indices 3 to 6. If
	    // the keyword is absent, indexOf gives -1, setSpan throws and the catch shows the plain
	    // subject.
	    try{
	    	SpannableStringBuilder style=new SpannableStringBuilder(subject);
		    style.setSpan(new ForegroundColorSpan(Color.RED),subject.indexOf(keyword),subject.indexOf(keyword)+keyword.length(),Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
	    	holder.subject.setText(style);
	    }catch(Exception e){
	    	holder.subject.setText(subject);
	    }
	    
	    //内容
		String content = po.getContent();
		try{
			// For example, content "<b>new</b> car" renders as "new car", so "car" spans indices 4
			// to 7.
			SpannableStringBuilder style=new SpannableStringBuilder(Html.fromHtml(content));
			// 在去掉 HTML 标签后的文本中定位关键字
		    style.setSpan(new ForegroundColorSpan(Color.RED),style.toString().indexOf(keyword),style.toString().indexOf(keyword)+keyword.length(),Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
	        holder.content.setText(style);
	    }catch(Exception e){
	    	// The fallback shows the content rendered from HTML, without the highlight.
	    	holder.content.setText(content != null ? Html.fromHtml(content) : content);
	    }
        
		//作者
		holder.author.setText(""+po.getAuthor());
		//时间
		holder.time.setText(""+po.getDateline());
		//PV
		holder.views.setText(""+po.getViews());
		//回复
		holder.replies.setText(""+po.getReplies());
	}
	
	public void addResult(PoSearch po){
		// Appends to the current list, which after setResults is the caller's list.
		this.results.add(po);
	}
	
	public void setKeyword(String keyword){
		// Uri.decode turns percent escapes back into characters, so "a%20b" becomes "a b" and the
		// highlight matches the visible text.
		this.keyword=Uri.decode(keyword);
	}
	
	public void setResults(ArrayList<PoSearch> results){
		this.results = results;
	}
	
	class SearchHolder {
		
		ImageView avatar;
		TextView subject;
		TextView content;
		TextView author;
		TextView time;
		TextView views;
		TextView replies;
	}
	
	@Override
	public int getCount() {
		return this.results.size();
	}

	@Override
	public Object getItem(int i) {
		return this.results.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View convertView, ViewGroup viewGroup) {
		SearchHolder holder;
				
		PoSearch po = this.results.get(i);
		
		if (convertView == null) {
			
			holder = new SearchHolder();
			convertView = inflater.inflate(R.layout.items_search, viewGroup,false);
			
			holder.avatar = (ImageView) convertView.findViewById(R.id.iv_author);
			holder.subject = (TextView) convertView.findViewById(R.id.tv_subject);
			holder.content = (TextView) convertView.findViewById(R.id.tv_content);
			holder.author = (TextView) convertView.findViewById(R.id.tv_auther);
			holder.time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.views = (TextView) convertView.findViewById(R.id.tv_views);
			holder.replies = (TextView) convertView.findViewById(R.id.tv_replies);
			
			convertView.setTag(holder);
		}else{
			 holder = (SearchHolder)convertView.getTag();
		}
		
		// A null result is not bound, so a recycled row keeps its previous content.
		if(po != null){
			bindResult(holder,po);
		}
		
		return convertView;
	}

	public ArrayList<PoSearch> getResults() {
		return results;
	}
}
