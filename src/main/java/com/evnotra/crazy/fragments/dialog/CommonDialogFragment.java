/*
 * Builds a general two-button dialog whose title, message, button labels, colors, avatar image and
 * cartoon header are configured by chained setters before it is shown. onCreateView inflates
 * dialog_common and hands the view to initUI, which reads all the stored fields once, so a setter
 * called after the view exists has no effect on it. Each text is held as a string plus a resource
 * id, and its two setters clear each other. Both buttons dismiss the dialog and then report to the
 * single onDialogButtonClickListener, passing true for the left button and false for the right
 * one.
 */
package com.evnotra.crazy.fragments.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnotra.crazy.R;
import com.evnotra.crazy.https.ImageLoader;
import com.evnotra.crazy.utils.AvatarUtil;
import com.evnotra.crazy.utils.DensityUtil;
import com.evnotra.crazy.utils.LogUtil;
import com.evnotra.crazy.utils.NetworkUtil;

/**
 * 通用的Dialog，可包含白框的图片、标题、可包含2个按钮
 */
public class CommonDialogFragment extends CartoonStyledDialogFragment {
    /**
     * Each text is a string/resource-id pair. getText uses the resource id when it is nonzero and
     * the string otherwise, so the setter called last decides which one shows.
     */
    private String title = "";
    /**
     * Default left label. If the left text resolves to empty, initUI hides the left button
     * entirely.
     */
    private String leftButtonText = "取消";
    private String rightButtonText = "确定";

    /**
     * Holds the URL returned by AvatarUtil.getAvatarUrl, not the raw argument. While it stays
     * empty, initUI does not load anything into dialog_img.
     */
    private String dialogImgRes = "";

    private CharSequence message = "";
    private int titleRes = 0;
    private int messageRes = 0;

    private int leftButtonTextRes = 0;
    private int rightButtonTextRes = 0;
    /**
     * Direct color values, used only while the matching ...Res field is 0.
     */
    private int leftTextColor, rightTextColor, titleTextColor;
    private int margin = 0;
    /**
     * initUI changes a text color only when the matching flag is set; otherwise the layout's own
     * color stays.
     */
    private boolean hasLeftTextColorSeted = false;
    private boolean hasRightTextColorSeted = false;
    private boolean hasTitleTextColorSeted = false;
    /**
     * A nonzero resource color wins over the direct value even if the direct setter ran later. For
     * example, setLeftTextColorRes(r) followed by setLeftTextColor(c) still shows r, because the
     * direct setter does not reset leftTextColorRes.
     */
    private int leftTextColorRes, rightTextColorRes, titleTextColorRes;
    private onDialogButtonClickListener clickListener;
    /**
     * When true, the message text is replaced by the ImageView content.
     */
    private boolean showImgContent = false;
    private int imgContentResId;
    /**
     * The cartoon header is shown only when this is true and isNotMiMode() also returns true.
     */
    private boolean hasCartoonSeted = false;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_common, container, false);
        // All configuration is applied here, once, from the fields as they stand at view creation.
        initUI(inflater.getContext(), view);
        return view;
    }

    public CommonDialogFragment setTitle(String title) {
        this.title = title;
        this.titleRes = 0;
        return this;
    }

    public CommonDialogFragment setTitle(int titleRes) {
        this.titleRes = titleRes;
        this.title = "";
        return this;
    }

    public CommonDialogFragment setTitleTextColor(int color) {
        hasTitleTextColorSeted = true;
        titleTextColor = color;
        return this;
    }

    public CommonDialogFragment setTitleTextColorRes(int colorRes) {
        hasTitleTextColorSeted = true;
        titleTextColorRes = colorRes;
        return this;
    }

    public CommonDialogFragment setMessage(CharSequence message) {
        messageRes = 0;
        this.message = message;
        return this;
    }

    public CommonDialogFragment setMessage(int messageRes) {
        this.messageRes = messageRes;
        this.message = "";
        return this;
    }

    public CommonDialogFragment setLeftButtonText(String leftButtonText) {
        leftButtonTextRes = 0;
        this.leftButtonText = leftButtonText;
        return this;
    }

    public CommonDialogFragment setLeftButtonText(int leftTextRes) {
        leftButtonTextRes = leftTextRes;
        this.leftButtonText = "";
        return this;
    }

    public CommonDialogFragment setRightButtonText(String currentText) {
        rightButtonTextRes = 0;
        this.rightButtonText = currentText;
        return this;
    }

    public CommonDialogFragment setRightTextColor(int color) {
        this.hasRightTextColorSeted = true;
        this.rightTextColor = color;
        return this;
    }

    public CommonDialogFragment setRightTextColorRes(int colorRes) {
        this.hasRightTextColorSeted = true;
        this.rightTextColorRes = colorRes;
        return this;
    }

    public CommonDialogFragment setLeftTextColor(int color) {
        this.hasLeftTextColorSeted = true;
        this.leftTextColor = color;
        return this;
    }

    public CommonDialogFragment setLeftTextColorRes(int colorRes) {
        this.hasLeftTextColorSeted = true;
        this.leftTextColorRes = colorRes;
        return this;
    }

    public CommonDialogFragment isShowImgContent(boolean isImg) {
        this.showImgContent = isImg;
        return this;
    }

    public CommonDialogFragment setImgContent(int imgRes) {
        this.imgContentResId = imgRes;
        return this;
    }

    /**
     * Resolves a string/resource-id pair. With textRes 0 and text "Hi" it returns "Hi"; with a
     * nonzero textRes it returns the resource string and ignores text.
     */
    private CharSequence getText(Context ctx,CharSequence text, int textRes) {
        return textRes != 0 ? ctx.getString(textRes) : text;
    }

    /**
     * A null or empty argument leaves any previously set URL unchanged, so this setter cannot
     * clear the image.
     */
    public CommonDialogFragment setDialogImg(String dialogImgRes) {
        if (!TextUtils.isEmpty(dialogImgRes)) {
            this.dialogImgRes = AvatarUtil.getAvatarUrl(dialogImgRes);
        }
        return this;
    }

    private void initUI(Context ctx,  View conentView) {
        TextView tvTitle = (TextView) conentView.findViewById(R.id.tv_title);
        tvTitle.setText(getText(ctx, this.title, titleRes));
        if (hasTitleTextColorSeted) {
            tvTitle.setTextColor(titleTextColorRes == 0 ? titleTextColor : getResources().getColor(titleTextColorRes));
        }

        // An empty title hides the title view and shows v_white in its place.
        if (tvTitle.getText().length() == 0) {
            tvTitle.setVisibility(View.GONE);
            conentView.findViewById(R.id.v_white).setVisibility(View.VISIBLE);
        }

        ImageView dialogPic = (ImageView) conentView.findViewById(R.id.dialog_pic);
        // If the cartoon flag is unset, or the device check fails, the picture view is hidden even
        // when cartoonRes holds a drawable.
        if (hasCartoonSeted && isNotMiMode()) {
            dialogPic.setImageResource(cartoonRes);
            dialogPic.bringToFront();
        }else {
            dialogPic.setVisibility(View.GONE);
        }

        ImageView ivImg = (ImageView) conentView.findViewById(R.id.dialog_img);
        if (!TextUtils.isEmpty(dialogImgRes)) {
            ivImg.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().load(dialogImgRes).placeholder(R.drawable.head_default_woman).fallback(R.drawable.head_default_woman)
                    .resize(DensityUtil.dip2px(ctx,68),DensityUtil.dip2px(ctx,68))
                    .into(ivImg);
        }
        // The overlap is 2 dp for dialog_cartoon_1 and 10 dp for any other value. It is computed
        // even when the cartoon picture is hidden.
        margin = cartoonRes == R.drawable.dialog_cartoon_1 ? 2 : 10;
        LinearLayout LL = (LinearLayout) conentView.findViewById(R.id.main_content);
        // These params are built fresh, so any rules or margins main_content had in XML are
        // replaced by this BELOW rule and the top margin.
        RelativeLayout.LayoutParams btnParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        btnParams.addRule(RelativeLayout.BELOW, R.id.dialog_pic);
        // The negative top margin pulls the content up under the picture. With margin 10 on a
        // density-2 screen, dip2px gives 20, so the margin is -20 px.
        btnParams.setMargins(0, -DensityUtil.dip2px(getActivity(), margin), 0, 0);
        LL.setLayoutParams(btnParams);

        TextView tvContent =  (TextView) conentView.findViewById(R.id.tv_content);
        ImageView ivContent = (ImageView) conentView.findViewById(R.id.iv_content);
        // In image mode the message text is ignored. If no image id was set, the image view is
        // still shown with whatever the layout provides.
        if(showImgContent){
            ivContent.setVisibility(View.VISIBLE);
            tvContent.setVisibility(View.GONE);
            if(imgContentResId != 0){
                ivContent.setImageResource(imgContentResId);
            }
        }else {
            ivContent.setVisibility(View.GONE);
            tvContent.setVisibility(View.VISIBLE);
            tvContent.setText(getText(ctx,message, messageRes));
        }

        final TextView tvRight = (TextView) conentView.findViewById(R.id.tv_right);
        if (hasRightTextColorSeted) {
            tvRight.setTextColor(rightTextColorRes == 0 ? rightTextColor : getResources().getColor(rightTextColorRes));
        }
        tvRight.setText(getText(ctx, this.rightButtonText, rightButtonTextRes));
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The dialog is dismissed whether or not a listener is set. The listener receives
                // false to mark the right button.
                dismiss();
                if (clickListener != null) {
                    clickListener.onButtonClick(CommonDialogFragment.this, false);
                }
            }
        });

        final TextView tvLeft = (TextView) conentView.findViewById(R.id.tv_left);
        if (hasLeftTextColorSeted) {
            tvLeft.setTextColor(leftTextColorRes == 0 ? leftTextColor : getResources().getColor(leftTextColorRes));
        }
        CharSequence left = getText(ctx, this.leftButtonText, leftButtonTextRes);
        // With no left label, the left button is hidden and the right button takes the middle
        // background, so the single button is drawn on its own.
        if (TextUtils.isEmpty(left)) {
            tvLeft.setVisibility(View.GONE);
            tvRight.setBackgroundResource(R.drawable.login_button_middle);
        } else {
            tvLeft.setVisibility(View.VISIBLE);
            tvRight.setBackgroundResource(R.drawable.login_button_right);
        }
        tvLeft.setText(left);
        tvLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dismiss();
                if (clickListener != null) {
                    clickListener.onButtonClick(CommonDialogFragment.this, true);
                }
            }
        });

    }

    /**
     * Returns false only when the app version name contains "4.4.4" and the device model contains
     * any of the four listed markers; otherwise it returns true. Both values are logged on every
     * call.
     */
    private boolean isNotMiMode(){
        boolean is444 = NetworkUtil.getVersionName().contains("4.4.4");
        LogUtil.log("test1", "VersionName:" + NetworkUtil.getVersionName());
        String model = NetworkUtil.getDeviceModel();
        LogUtil.log("test1", "Model:" + model);
        boolean isMi = model.contains("MI") || model.contains("HM") || model.contains("小米") || model.contains("红米");
        if(isMi && is444){
            return false;
        }else {
            return true;
        }
    }

    /**
     * Holds a single listener; calling this again replaces the previous one.
     */
    public void setOnDialogButtonClickListener(onDialogButtonClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * 按钮点击事件回调函数
     */
    public interface onDialogButtonClickListener {
        /**
         * leftButton is true for the left button and false for the right one.
         */
        void onButtonClick(CommonDialogFragment dialog, boolean leftButton);
    }

    /**
     * Sets the cartoon flag as well as the resource, so the picture can show. Calling
     * setCartoon(false) afterwards hides it again.
     */
    @Override
    public CommonDialogFragment setCartoonPic(int resId) {
        hasCartoonSeted = true;
        super.setCartoonPic(resId);
        return this;
    }

    public CommonDialogFragment setCartoon(boolean isCartoon) {
        this.hasCartoonSeted = isCartoon;
        return this;
    }
}
