/*
 * Compound view with an image and a caption, inflated from l_store_brand and filled by setText and
 * setImg, where setImg hands the string to ImageLoader to load into the image. In the layout
 * editor inflation is skipped, which leaves both children null. Empty strings are ignored, so the
 * previous content stays.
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

public class StoreBrand extends RelativeLayout {
    private TextView tvText;
    private ImageView ivImg;
    private Context context;

    public StoreBrand(Context context) {
        super(context);
        init(context);
        this.context = context;
    }


    private void init(Context context) {
        if(isInEditMode())
            return;
        LayoutInflater.from(context).inflate(R.layout.l_store_brand, this);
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
}
