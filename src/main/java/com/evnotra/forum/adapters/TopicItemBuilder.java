/*
 * Binds topic rows with the subject, forum name, dateline and reply count. Tapping a row opens the
 * post detail screen for the topic's tid through IntentHelper. The listener captures this bind's
 * final data, so a recycled row navigates to the topic it currently shows.
 */
package com.evnotra.forum.adapters;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnotra.forum.R;
import com.evnotra.forum.po.TopicInfo;
import com.evnotra.forum.utils.IntentHelper;
import com.evnotra.forum.utils.ViewUtils;

public class TopicItemBuilder extends ViewBuilder<TopicInfo>
{

    /**
     * Stored but not used by the click handling, which passes activity to IntentHelper.
     */
    private Context context;
    private Activity activity;
    
    public TopicItemBuilder(Context context,Activity activity)
    {
        this.context = context;
        this.activity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, int position, TopicInfo data)
    {
        return inflater.inflate(R.layout.topic_layout, null);
    }
    
    @Override
    public void onUpdateView(View view, int position, final TopicInfo data)
    {
        TextView tvSubject = ViewUtils.findView(view, R.id.tvSubject);
        TextView tvName = ViewUtils.findView(view, R.id.tvName);
        TextView tvDateline = ViewUtils.findView(view, R.id.tvDateline);
        TextView tvReplies = ViewUtils.findView(view, R.id.tvReplies);
        LinearLayout lvTopic = ViewUtils.findView(view, R.id.lvTopic);
        
        lvTopic.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                Log.d("@@", " data ....." + data.getFid());
                // Navigation is keyed by tid.
                IntentHelper.intentPostDetailActivity(activity, data.getTid());
            }
        });
        
        // Concatenating with "" converts non-string values to text, and turns a null field into
        // "null" instead of throwing.
        tvSubject.setText(""+ data.getSubject());
        tvName.setText(""+data.getFname().getName());
        tvDateline.setText(""+data.getDateline());
        tvReplies.setText(""+data.getReplies());
        
        // Chains to the base implementation, which in ViewBuilder does nothing.
        super.onUpdateView(view, position, data);
    }

    @Override
    public void onReleaseView(View view, TopicInfo data)
    {
        super.onReleaseView(view, data);
    }
    
    

}
