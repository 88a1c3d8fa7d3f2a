/*
 * Binds friend-list rows. Each row loads the avatar with a default head picture, shows the
 * friend's name, and opens OthersPersonalCenterActivity for that friend's uid when tapped. The
 * click listener is rebound on every update, so a recycled row opens the friend it currently
 * shows.
 */
package com.evnotra.forum.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnotra.forum.R;
import com.evnotra.forum.activitys.OthersPersonalCenterActivity;
import com.evnotra.forum.po.FriendInfo;
import com.evnotra.forum.utils.ViewUtils;
import com.evnotra.forum.utils.cache.AsyncBitmapLoader;
import com.evnotra.forum.utils.cache.SettingImage;

public class FriendItemBuilder extends ViewBuilder<FriendInfo>
{

    /**
     * context starts the profile activity, while activity is the source context of the Intent.
     */
    private Context context;
    private Activity activity;
    
    public FriendItemBuilder(Context context,Activity activity)
    {
        this.context = context;
        this.activity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, int position, final FriendInfo data)
    {
        return inflater.inflate(R.layout.item, null);
    }

    @Override
    public void onUpdateView(View view, int position, final FriendInfo data)
    {
        ImageView image = ViewUtils.findView(view, R.id.image);
        TextView text = ViewUtils.findView(view, R.id.text);
        LinearLayout lvFriend = ViewUtils.findView(view, R.id.lvFriend);

        // A fresh AsyncBitmapLoader is created for every bind and passed to SettingImage together
        // with the placeholder drawable.
        SettingImage.setListHead(image, data.getAvatar(), new AsyncBitmapLoader(), R.drawable.user_head_replace);
        
        text.setText(data.getFusername());

        lvFriend.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(activity, OthersPersonalCenterActivity.class);
                // The profile screen receives the friend's id under the "uid" extra.
                intent.putExtra("uid", data.getFuid());
                context.startActivity(intent);
            }
        });
        
        // Chains to the base implementation, which in ViewBuilder does nothing.
        super.onUpdateView(view, position, data);
    }

    @Override
    public void onReleaseView(View view, FriendInfo data)
    {
        super.onReleaseView(view, data);
    }
    
    

}
