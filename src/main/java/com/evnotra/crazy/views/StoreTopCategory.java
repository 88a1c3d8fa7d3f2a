/*
 * Compound view with an image and a caption inside rl_content, inflated from l_store_top_category.
 * setText and setImg ignore empty strings, and setImg passes the string to ImageLoader to load
 * into the image. In the layout editor inflation is skipped, which leaves the children null.
 */
package com.evnotra.crazy.views;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnotra.crazy.R;
import com.evnotra.crazy.https.ImageLoader;

public class StoreTopCategory extends RelativeLayout{
    private TextView tvText;
    private ImageView ivImg;
    private Context context;
    private RelativeLayout rl_content;

    public StoreTopCategory(Context context) {
        super(context);
        init(context);
        this.context = context;
    }


    private void init(Context context) {
        if(isInEditMode())
            return;
        LayoutInflater.from(context).inflate(R.layout.l_store_top_category, this);
        rl_content = (RelativeLayout)findViewById(R.id.rl_content);
        ivImg = (ImageView) findViewById(R.id.iv_img);
        tvText = (TextView) findViewById(R.id.tv_text);
    }

    public void setText(String s) {
        if (!TextUtils.isEmpty(s)) {
            tvText.setText(s);
        }
    }

    public void setImg(String s) {
        if (!TextUtils.isEmpty(s)) {
            ImageLoader.getInstance().load(s).into(ivImg);
        }
    }
    public void setWidth(int width){
        // Replaces rl_content's layout params outright, so any rules or margins from the layout
        // are dropped; the height wraps its content.
        RelativeLayout.LayoutParams params = new LayoutParams(width,LayoutParams.WRAP_CONTENT);
        rl_content.setLayoutParams(params);
    }
}
