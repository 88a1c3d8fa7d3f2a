/*
 * Shows a reminder dialog with a title, a message or image, a cartoon header and a single confirm
 * button. Chained setters store the content, and onCreateView reads it all while binding views in
 * one pass, using dialog_inital_finish_help unless setDialogLayout supplied another layout. The
 * confirm button dismisses the dialog and then notifies OnComfirmClickListener, an optional
 * btn_login_cancle only dismisses, and onDismiss forwards every dismissal to an optional
 * DialogInterface listener.
 */
package com.evnotra.crazy.fragments.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnotra.crazy.R;
import com.evnotra.crazy.utils.DensityUtil;

/**
 * 提醒对话框，除了标题栏，只包含一个按钮，文案通常为确认
 */
public class ConfirmDialogFragment extends CartoonStyledDialogFragment {

    private int margin = 0;
    private CharSequence content;
    private String btnText;
    /**
     * A nonzero value switches the dialog from text content to image content.
     */
    private int ivResId = 0;
    private OnComfirmClickListener clickListener;
    /**
     * Set only by the two-argument setDialogMessage; the one-argument form leaves it unchanged.
     */
    private boolean isCenter = false;
    private String title;
    private DialogInterface.OnDismissListener onDismissListener;
    private int layoutResId;

    public static ConfirmDialogFragment newInstance() {
        return new ConfirmDialogFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // A zero or negative id selects the default layout. Any custom layout must contain the
        // same view ids, except btn_login_cancle, which is optional.
        if(layoutResId<=0)layoutResId=R.layout.dialog_inital_finish_help;
        View view = inflater.inflate(layoutResId, container, false);
        TextView tv_title=(TextView)view.findViewById(R.id.tv_title);
        tv_title.setText(title);
        ImageView imContent = (ImageView) view.findViewById(R.id.imContent);
        RelativeLayout dialogLine= (RelativeLayout) view.findViewById(R.id.dialog_line);
        // dialog_line is always hidden, whatever layout is used.
        dialogLine.setVisibility(View.GONE);
        TextView tvContent = (TextView) view.findViewById(R.id.tvContent);
        if(isCenter){
            tvContent.setGravity(Gravity.CENTER);
        }
        tvContent.setText(content);
        TextView tvConfirm = (TextView) view.findViewById(R.id.tv_conform);
        // An empty or null button text keeps the label from the layout.
        if(!TextUtils.isEmpty(btnText)){
            tvConfirm.setText(btnText);
        }
        ImageView dialogPic = (ImageView) view.findViewById(R.id.dialog_pic);
        // Unlike CommonDialogFragment, the cartoon is applied here unconditionally from the
        // inherited cartoonRes.
        dialogPic.setImageResource(cartoonRes);
        dialogPic.bringToFront();
        // The overlap is 2 dp for dialog_cartoon_1 and 10 dp otherwise. It becomes a negative top
        // margin on main_content, for example -20 px for 10 dp at density 2.
        margin = cartoonRes == R.drawable.dialog_cartoon_1 ? 2 : 10;

        LinearLayout LL = (LinearLayout) view.findViewById(R.id.main_content);
        RelativeLayout.LayoutParams btnParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        btnParams.addRule(RelativeLayout.BELOW, R.id.dialog_pic);
        btnParams.setMargins(0, -DensityUtil.dip2px(getActivity(), margin), 0, 0);
        LL.setLayoutParams(btnParams);

        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses first, then calls the listener if one is set.
                dismiss();
                if(clickListener!=null)
                    clickListener.onComfirmed(ConfirmDialogFragment.this);
            }
        });

        View btn_login_cancle = view.findViewById(R.id.btn_login_cancle);
        // The cancel view exists only in some layouts. It dismisses without calling the confirm
        // listener.
        if(btn_login_cancle != null) {
            btn_login_cancle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }

        // Image mode runs last, so it overrides the text and cartoon set up above: the image
        // shows, and both the message and the cartoon are hidden.
        if(ivResId != 0){
            imContent.setImageResource(ivResId);
            imContent.setVisibility(View.VISIBLE);
            tvContent.setVisibility(View.GONE);
            dialogPic.setVisibility(View.GONE);
        }
        return view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Runs for every dismissal, including both buttons.
        super.onDismiss(dialog);
        if (onDismissListener!=null){
            onDismissListener.onDismiss(dialog);
        }
    }

    @Override
    public ConfirmDialogFragment setCartoonPic(int resId){
        super.setCartoonPic(resId);
        return this;
    }

    public ConfirmDialogFragment setDialogLayout( int layoutResId){
        this.layoutResId=layoutResId;
        return this;
    }

    public ConfirmDialogFragment setDialogTitle(String title){
        this.title = title;
        return this;
    }

    public ConfirmDialogFragment setButtonText(String btnText){
        this.btnText = btnText;
        return this;
    }

    public ConfirmDialogFragment setIvContent(int resId){
        this.ivResId = resId;
        return this;
    }

    public ConfirmDialogFragment setDialogMessage(CharSequence content){
        this.content = content;
        return this;
    }

    /**
     * The second argument centers the message text with Gravity.CENTER.
     */
    public ConfirmDialogFragment setDialogMessage(CharSequence content, boolean isCenter){
        this.content = content;
        this.isCenter = isCenter;
        return this;
    }

    public ConfirmDialogFragment setOnComfirmClickListener(OnComfirmClickListener listener){
        this.clickListener = listener;
        return this;
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener){
        this.onDismissListener = onDismissListener;
    }

    public interface OnComfirmClickListener{
        /**
         * Receives the dialog itself, typed as a Fragment.
         */
        void onComfirmed(Fragment confirmDialog);
    }
}
