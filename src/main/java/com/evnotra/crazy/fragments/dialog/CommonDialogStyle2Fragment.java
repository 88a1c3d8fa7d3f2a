/*
 * Builds a two-button dialog on the dialog_common_style2 layout, with an optional exit button, a
 * rounded picture and a head image loaded from a URL. Chained setters store the configuration;
 * onCreateView inflates the layout and initUI applies the fields once, so setters should run
 * before the view is created. Text uses string/resource-id pairs resolved by getText, while each
 * button color is a single int in which 0 means "keep the layout color". Button clicks dismiss and
 * then call onDialogButtonClickListener with true for the left button, and onDismiss forwards
 * every dismissal to an optional DialogInterface listener.
 */
package com.evnotra.crazy.fragments.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnotra.crazy.R;
import com.evnotra.crazy.https.ImageLoader;
import com.makeramen.roundedimageview.RoundedImageView;
import com.evnotra.crazy.utils.AvatarUtil;

/**
 * 通用的Dialog，包含标题、可包含2个按钮
 */
public class CommonDialogStyle2Fragment extends CartoonStyledDialogFragment {
    /**
     * Each setter for a text pair clears the other half, so getText returns whichever was set
     * last; a nonzero resource id takes priority.
     */
    private String title = "";
    /**
     * Default left label. If the left text resolves to empty, the left button is hidden.
     */
    private String leftButtonText = "取消";
    private String rightButtonText = "确定";

    private String dialogImgRes = "";

    private CharSequence message = "";
    private int titleRes = 0;
    private int messageRes = 0;

    private int leftButtonTextRes = 0;
    private int rightButtonTextRes = 0;
    private int margin = 0;

    private onDialogButtonClickListener clickListener;

    /**
     * Read only when hasHeadImgSeted is true, which only setHeadImgUrl sets.
     */
    private String headImgUrl;

    private int defaultHeadImageResId;

    /**
     * Called from onDismiss after the superclass has handled the dismissal.
     */
    private DialogInterface.OnDismissListener onDismissListener;

    private boolean hasHeadImgSeted = false;
    private boolean isShowExitBtn = false;
    /**
     * 0 means the color was not set. Because of this, the color value 0x00000000 can never be
     * applied to a button.
     */
    private int leftButtonTextColor;
    private int rightButtonTextColor;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_common_style2, container, false);
        // Every field is read here, at view creation.
        initUI(inflater.getContext(), view);
        return view;
    }

    public CommonDialogStyle2Fragment setTitle(String title) {
        this.title = title;
        this.titleRes = 0;
        return this;
    }

    public CommonDialogStyle2Fragment setTitle(int titleRes) {
        this.titleRes = titleRes;
        this.title = "";
        return this;
    }
    public CommonDialogStyle2Fragment setMessage(CharSequence message) {
        messageRes = 0;
        this.message = message;
        return this;
    }

    public CommonDialogStyle2Fragment setMessage(int messageRes) {
        this.messageRes = messageRes;
        this.message = "";
        return this;
    }

    public CommonDialogStyle2Fragment setLeftButtonText(String leftButtonText) {
        leftButtonTextRes = 0;
        this.leftButtonText = leftButtonText;
        return this;
    }

    public CommonDialogStyle2Fragment setLeftButtonText(int leftTextRes) {
        leftButtonTextRes = leftTextRes;
        this.leftButtonText = "";
        return this;
    }

    /**
     * Stores the URL and the fallback drawable together and turns on the head image. There is no
     * setter that turns it off again.
     */
    public CommonDialogStyle2Fragment setHeadImgUrl(String headImgUrl, int defaultHeadImageResId) {
        this.headImgUrl = headImgUrl;
        this.defaultHeadImageResId = defaultHeadImageResId;
        hasHeadImgSeted = true;
        return this;
    }

    public CommonDialogStyle2Fragment setLeftButtonTextColor(int left_txt_color) {
        leftButtonTextColor = left_txt_color;
        return this;
    }

    public CommonDialogStyle2Fragment setRightButtonText(String currentText) {
        rightButtonTextRes = 0;
        this.rightButtonText = currentText;
        return this;
    }

    public CommonDialogStyle2Fragment setRightButtonText(int rightTextRes) {
        rightButtonTextRes = rightTextRes;
        this.rightButtonText = "";
        return this;
    }

    public CommonDialogStyle2Fragment setRightButtonTextColor(int right_txt_color) {
        rightButtonTextColor = right_txt_color;
        return this;
    }

    /**
     * When false, the exit button is hidden, provided the layout contains it.
     */
    public CommonDialogStyle2Fragment setShowExitBtn(boolean isShow) {
        isShowExitBtn = isShow;
        return this;
    }

    /**
     * Returns the resource string when textRes is nonzero; otherwise it returns text unchanged,
     * for example "OK" with textRes 0.
     */
    private CharSequence getText(Context ctx,CharSequence text, int textRes) {
        return textRes != 0 ? ctx.getString(textRes) : text;
    }

    /**
     * A null or empty argument leaves the stored URL untouched.
     */
    public CommonDialogStyle2Fragment setDialogImg(String dialogImgRes) {
        if (!TextUtils.isEmpty(dialogImgRes)) {
            this.dialogImgRes = AvatarUtil.getAvatarUrl(dialogImgRes);
        }
        return this;
    }

    private void initUI(Context ctx, View conentView) {
        ImageButton ib_exit = (ImageButton) conentView.findViewById(R.id.ib_exit);
        // The exit button is optional in the layout. When shown, it dismisses without calling the
        // button listener.
        if (ib_exit != null) {
            if (isShowExitBtn) {
                ib_exit.setVisibility(View.VISIBLE);
                ib_exit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });
            } else {
                ib_exit.setVisibility(View.GONE);
            }
        }
        TextView tvTitle = (TextView) conentView.findViewById(R.id.tv_title);
        tvTitle.setText(getText(ctx, this.title, titleRes));
        // An empty title hides the title view, with no placeholder view in its place.
        if (tvTitle.getText().length() == 0) {
            tvTitle.setVisibility(View.GONE);
        }
        RoundedImageView dialogPic = (RoundedImageView) conentView.findViewById(R.id.dialog_pic);
        // setShowPicRes turns this on together with the resource; a later isShowPic(false) hides
        // the picture again.
        if (isShowPic) {
            dialogPic.setVisibility(View.VISIBLE);
            dialogPic.setImageResource(picResId);
        } else {
            dialogPic.setVisibility(View.GONE);
        }
        ImageView civ_head= (ImageView) conentView.findViewById(R.id.civ_head);
        if (hasHeadImgSeted) {
            // The default drawable is set right away, so something is visible before loading
            // starts. The loader then uses the same drawable as its placeholder and as its error
            // image.
            civ_head.setImageResource(defaultHeadImageResId);
            civ_head.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().load(headImgUrl).error(defaultHeadImageResId).placeholder(defaultHeadImageResId).into(civ_head);
        }
        TextView tvContent =  (TextView) conentView.findViewById(R.id.tv_content);
        // The content view is optional in the layout; if it is missing, the message is simply not
        // shown.
        if (tvContent != null)
            tvContent.setText(getText(ctx, message, messageRes));

        final TextView tvRight = (TextView) conentView.findViewById(R.id.tv_right);
        if (rightButtonTextColor != 0) {
            tvRight.setTextColor(rightButtonTextColor);
        }
        tvRight.setText(getText(ctx, this.rightButtonText, rightButtonTextRes));
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Dismissal happens whether or not a listener is set; false marks the right
                // button.
                dismiss();
                if (clickListener != null) {
                    clickListener.onButtonClick(CommonDialogStyle2Fragment.this, false);
                }
            }
        });

        final TextView tvLeft = (TextView) conentView.findViewById(R.id.tv_left);
        if (leftButtonTextColor != 0) {
            tvLeft.setTextColor(leftButtonTextColor);
        }
        CharSequence left = getText(ctx, this.leftButtonText, leftButtonTextRes);
        // With no left label, only the right button remains and it switches to the middle
        // background. Otherwise it uses the right-side background next to the left button.
        if (TextUtils.isEmpty(left)) {
            tvLeft.setVisibility(View.GONE);
            tvRight.setBackgroundResource(R.drawable.confirm_button_middle);
        } else {
            tvLeft.setVisibility(View.VISIBLE);
            tvRight.setBackgroundResource(R.drawable.confirm_button_right);
        }
        tvLeft.setText(left);
        tvLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dismiss();
                if (clickListener != null) {
                    clickListener.onButtonClick(CommonDialogStyle2Fragment.this, true);
                }
            }
        });
    }

    public void setOnDialogButtonClickListener(onDialogButtonClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * These picture fields are declared here but are read by initUI, like the fields at the top of
     * the class.
     */
    private boolean isShowPic;
    private int picResId;

    public CommonDialogStyle2Fragment setShowPicRes(int resId) {
        isShowPic = true;
        this.picResId = resId;
        return this;
    }

    public CommonDialogStyle2Fragment isShowPic(boolean isShow) {
        this.isShowPic = isShow;
        return this;
    }

    /**
     * Runs for every dismissal, including button clicks and the exit button.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (onDismissListener != null) {
            onDismissListener.onDismiss(dialog);
        }
    }

    /**
     * Holds a single listener; calling this again replaces the previous one.
     */
    public void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }


    /**
     * 按钮点击事件回调函数
     */
    public interface onDialogButtonClickListener {
        /**
         * leftButton is true for the left button and false for the right one.
         */
        void onButtonClick(CommonDialogStyle2Fragment dialog, boolean leftButton);
    }
}
