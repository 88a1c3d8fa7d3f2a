/*
 * Bottom dialog for giving an amount of nuan dou to a tape: preset radio buttons pick 1, 6, 10, 66
 * or 99, and a custom option opens a text field. show puts the tape id and the owned count into
 * arguments, which onCreate reads back before onCreateView sizes and fills the panel and starts
 * watching the activity's layout. Picking custom fades the preset panel out and the input panel in
 * while raising the keyboard; onGlobalLayout fades back once the dialog sits at the screen bottom
 * again. Both confirm buttons end in postNuanDou, which sends the amount, dismisses at once, and
 * calls the listener only on success.
 */
package com.evnotra.babytracker.views.player;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.api.ApiFactory;
import com.evnotra.babytracker.api.ServerUrls;
import com.evnotra.babytracker.api.ToastErrorListener;
import com.evnotra.babytracker.ui.dialog.BaseBottomDialogFragment;
import com.evnotra.babytracker.ui.webview.WebViewFragment;
import com.evnotra.babytracker.utils.CommonUtils;
import com.evnotra.lib.utilandview.helper.DisplayUtils;
import com.evnotra.lib.utilandview.helper.ToastUtils;
import com.google.gson.JsonElement;

/**
 * 送暖豆底部弹窗
 */
public class GiveNuanDouBottomDialog extends BaseBottomDialogFragment implements ViewTreeObserver.OnGlobalLayoutListener, RadioGroup.OnCheckedChangeListener {

    @BindView(R.id.ll_root)
    LinearLayout llRoot;
    @BindView(R.id.tv_nuan_dou_num)
    TextView tvNuanDouNum;
    @BindView(R.id.tv_get_nuan_dou)
    TextView tvGetNuanDou;
    @BindView(R.id.rg_nuan_dou)
    MultiLineRadioGroup rgNuanDou;
    @BindView(R.id.ll_custom)
    LinearLayout llCustom;
    @BindView(R.id.et_custom)
    EditText etCustom;

    private Unbinder unbinder;
    private int tapeId;
    /**
     * hasNuanDouNum is the owned balance from arguments; nuanDouNum is the amount to send, 0 until
     * a preset is picked and reset to 0 when custom is picked.
     */
    private int hasNuanDouNum, nuanDouNum;
    private View rootView;
    private View activityView;
    /**
     * True while the custom input panel is the visible one; only setAlpha writes it.
     */
    private boolean isShowKeyKeyboard;
    /**
     * Last seen top y of rootView on screen; it starts at -100 so the first layout pass is never
     * treated as unchanged.
     */
    private int currentPostion = -100;
    private OnNuanDouNumListener onNuanDouNumListener;
    private FragmentActivity activity;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.d_give_nuan_dou_action, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        ViewGroup.LayoutParams params = llRoot.getLayoutParams();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The panel fills the space below a square the width of the screen: for 1920 x 1080
            // that is 1920 - 1080 = 840 px, and below Lollipop the status bar height is subtracted
            // too.
            params.height = DisplayUtils.getScreenHeight() - DisplayUtils.getScreenWidth();
        } else {
            params.height = DisplayUtils.getScreenHeight() - DisplayUtils.getScreenWidth() - DisplayUtils.getStatusBarHeight();
        }
        llRoot.setLayoutParams(params);
        rgNuanDou.setOnCheckedChangeListener(this);
        tvNuanDouNum.setText(String.valueOf(hasNuanDouNum));
        // activity was set in onCreate, which runs before onCreateView, so it is not null here.
        activityView = activity.findViewById(android.R.id.content);
        if (activityView != null) {
            // Listening on the activity's content view lets the dialog see layout changes such as
            // the keyboard opening or closing.
            activityView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        }
        tvGetNuanDou.setText(Html.fromHtml("<u>如何赚更多暖豆？</u>"));
        // A tap on the background dismisses only while the preset panel is not VISIBLE, that is
        // while the custom input is shown.
        rootView.setOnClickListener(v -> {
            if (llRoot.getVisibility() != View.VISIBLE) {
                dismiss();
            }
        });
        return rootView;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        Bundle arguments = getArguments();
        if (arguments != null) {
            tapeId = arguments.getInt("TAPE_ID", 0);
            hasNuanDouNum = arguments.getInt("NUAN_DOU_NUM", 0);
        }
    }

    @Override
    public void onDestroyView() {
        unbinder.unbind();
        if (activityView != null) {
            // Removed here so layout callbacks stop once the bound views are gone.
            activityView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
        super.onDestroyView();
    }

    public static void show(FragmentManager fragmentManager, int tapeId, int nuanDouNum, OnNuanDouNumListener onNuanDouNumListener) {
        GiveNuanDouBottomDialog dialog = new GiveNuanDouBottomDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("TAPE_ID", tapeId);
        bundle.putInt("NUAN_DOU_NUM", nuanDouNum);
        dialog.setArguments(bundle);
        // The listener is set on the instance, not in arguments, so a dialog recreated by the
        // system has none.
        dialog.setOnListItemClickListener(onNuanDouNumListener);
        CommonUtils.showDialogFragmentWithManager(fragmentManager, dialog, "GiveNuanDouBottomDialog");
    }

    @OnClick({R.id.btn_custom, R.id.btn_commit, R.id.tv_get_nuan_dou})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_custom:
                String nuanDouText = etCustom.getText().toString();
                // Leading zeros are stripped: "007" becomes "7", while "000" becomes empty and
                // shows the at-least-one toast.
                nuanDouText = nuanDouText.replaceAll("^(0+)", "");
                if (TextUtils.isEmpty(nuanDouText)) {
                    ToastUtils.showToast("至少选择1颗暖豆哦");
                } else {
                    nuanDouNum = Integer.valueOf(nuanDouText);
                    postNuanDou();
                }
                break;
            case R.id.btn_commit:
                // The preset path rejects 0 (nothing picked, or custom picked) and any amount
                // above the balance; for example a balance of 50 with 66 picked shows the
                // not-enough toast.
                if (nuanDouNum == 0) {
                    ToastUtils.showToast("至少选择1颗暖豆哦");
                } else if (hasNuanDouNum < nuanDouNum) {
                    ToastUtils.showToast("暖豆不足哦");
                } else {
                    postNuanDou();
                }
                break;
            case R.id.tv_get_nuan_dou:
                WebViewFragment.launch(view.getContext(), ServerUrls.yunjiTaskIndexUrl);
                dismiss();
                break;
        }
    }

    private void postNuanDou() {
        // The request is subscribed without waiting, and dismiss runs right after it, so the
        // success toast and the listener call come after the dialog is gone; nuanDouNum is read
        // from the field when success arrives.
        ApiFactory.getEventList(tapeId, nuanDouNum)
              .subscribe(new ToastErrorListener() {
                  @Override
                  public void onNext(Object value) {
                      handleSuccess((JsonElement) value);
                  }

                  public void handleSuccess(JsonElement value) {
                      // ToastErrorListener's own onNext runs before the success toast and the
                      // listener call.
                      super.onNext(value);
                      ToastUtils.showToast("送豆成功");
                      if (onNuanDouNumListener != null) {
                          onNuanDouNumListener.onNuanDouNum(nuanDouNum);
                      }
                  }
              });
        dismiss();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.rb_one:
                nuanDouNum = 1;
                break;
            case R.id.rb_six:
                nuanDouNum = 6;
                break;
            case R.id.rb_ten:
                nuanDouNum = 10;
                break;
            case R.id.rb_sixty_six:
                nuanDouNum = 66;
                break;
            case R.id.rb_ninety_nine:
                nuanDouNum = 99;
                break;
            case R.id.rb_custom:
                // Resetting to 0 stops btn_commit from sending an earlier preset while the custom
                // input is shown.
                nuanDouNum = 0;
                showKeyboard(etCustom);
                break;
        }
    }

    @Override
    public void onGlobalLayout() {
        final int[] lp = new int[2];
        // The position is read in a posted runnable, after the current layout pass has placed
        // rootView.
        rootView.post(() -> {
            rootView.getLocationOnScreen(lp);
            if (currentPostion == lp[1]) {
                return;
            }
            currentPostion = lp[1];
            // The dialog sits flush with the screen bottom when its top equals screen height minus
            // its own height, for example 1920 - 840 = 1080. If the custom panel was showing, the
            // input panel fades out and the presets fade back in.
            if (lp[1] == DisplayUtils.getScreenHeight() - rootView.getHeight() && isShowKeyKeyboard) {
                setAlpha(false);
            }
        });
    }

    /**
     * Both panels are made visible for the cross-fade. p runs from 0 to 1 when the keyboard is
     * shown (input fades in, presets fade out) and from 1 to 0 otherwise, over 300 ms.
     */
    private void setAlpha(final boolean isShowKeyboard) {
        isShowKeyKeyboard = isShowKeyboard;
        llRoot.setVisibility(View.VISIBLE);
        llCustom.setVisibility(View.VISIBLE);
        ValueAnimator animator = isShowKeyboard ? ValueAnimator.ofFloat(0, 1f) : ValueAnimator.ofFloat(1f, 0);
        animator.addUpdateListener(animation -> {
            float p = (float) animation.getAnimatedValue();
            llCustom.setAlpha(p);
            llRoot.setAlpha(1 - p);
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // At the end the faded-out panel becomes INVISIBLE, so it keeps its space and the
                // layout does not jump.
                llRoot.setVisibility(isShowKeyboard ? View.INVISIBLE : View.VISIBLE);
                llCustom.setVisibility(isShowKeyboard ? View.VISIBLE : View.INVISIBLE);
            }
        });
        animator.setDuration(300).start();
    }

    private void showKeyboard(EditText editText) {
        // The field is made focusable before requestFocus so it can take focus and receive the
        // soft keyboard.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.showSoftInput(editText, 0);
        }
        setAlpha(true);
    }

    public void setOnListItemClickListener(OnNuanDouNumListener onNuanDouNumListener) {
        this.onNuanDouNumListener = onNuanDouNumListener;
    }

    /**
     * Receives the amount that was sent, after the server reports success.
     */
    public interface OnNuanDouNumListener {
        void onNuanDouNum(int nuanDouNum);
    }
}
