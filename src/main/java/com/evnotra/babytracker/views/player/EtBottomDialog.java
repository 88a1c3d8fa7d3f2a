/*
 * Bottom dialog for writing a comment or a reply, with pictures that start uploading as soon as
 * they are picked. A caller gets it from newInstance, then calls show with the entity being
 * replied to (or null), the tape id and the category id; onStart turns the entity into the hint
 * and pid. Send checks phone binding and pending uploads, then posts a ReplyRequest. On success it
 * clears the input, dismisses, and opens the reply detail for the id the server returned. The
 * three ids survive recreation through the saved state, while entity and fragmentManager live only
 * in fields.
 */
package com.evnotra.babytracker.views.player;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.api.ApiFactory;
import com.evnotra.babytracker.api.DialogRequest;
import com.evnotra.babytracker.api.ToastErrorListener;
import com.evnotra.babytracker.entity.PostDetail;
import com.evnotra.babytracker.entity.request.ReplyRequest;
import com.evnotra.babytracker.ui.dialog.BaseBottomDialogFragment;
import com.evnotra.babytracker.ui.login.BindPhoneActivity;
import com.evnotra.babytracker.ui.post.detail.fragment.PostReplyDetailFragment;
import com.evnotra.babytracker.ui.record.ImageSelectAdapter;
import com.evnotra.babytracker.utils.CommonUtils;
import com.evnotra.babytracker.utils.PreferenceStore;
import com.evnotra.lib.utilandview.helper.JsonUtils;
import com.evnotra.lib.utilandview.helper.ToastUtils;
import com.google.gson.JsonElement;

import java.util.ArrayList;

public class EtBottomDialog extends BaseBottomDialogFragment {

    /**
     * Bound fields are package-visible so EtBottomDialog_ViewBinding can assign them; they hold
     * views only between onCreateView and onDestroyView.
     */
    @BindView(R.id.ll_edit)
    LinearLayout llEdit;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        // Reads back the keys written in onSaveInstanceState; entity is not restored, so after
        // recreation onStart shows the plain comment hint while pid keeps its saved value.
        if (savedInstanceState != null) {
            tape_id = savedInstanceState.getInt("tape_id");
            pid = savedInstanceState.getInt("pid");
            category_id = savedInstanceState.getInt("category_id");
        }
    }

    @BindView(R.id.iv_add)
    ImageView ivAdd;
    @BindView(R.id.et_reply)
    EditText etReply;
    @BindView(R.id.tv_send)
    TextView tvSend;
    @BindView(R.id.rv_pics)
    RecyclerView rvPics;

    /**
     * Host activity, taken in onCreate, used for the image adapter, the request and the screens
     * launched from send.
     */
    private Activity context;
    private Unbinder unbinder;

    private ImageSelectAdapter imgAdapter;

    /**
     * True while the picture row is shown in place of the keyboard; clickAdd flips it.
     */
    boolean imgAddVisible = false;

    private View rootView;

    /**
     * Set by show() before the dialog is shown. The ids are kept in the saved instance state,
     * not in the arguments.
     */
    int tape_id;
    int pid;
    int category_id;
    PostDetail.DataEntity entity;
    FragmentManager fragmentManager;


    @Override
    protected void setStyle() {
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.Dialog_FullWidth_ET);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // A transparent window background leaves only the inflated layout's own background
        // visible.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        rootView = inflater.inflate(R.layout.dialog_player_reply, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The keyboard is requested here and again in onStart, so it also comes up when the dialog
        // returns to the foreground.
        CommonUtils.showKeyboard(etReply);
        initImageUploadView();
    }

    @Override
    public void onStart() {
        super.onStart();
        CommonUtils.showKeyboard(etReply);
        if (entity == null) {
            etReply.setHint("评论");
        } else {
            // With an entity the reply targets that entity's pid, replacing the value set by show
            // or by the saved state.
            pid = entity.getPid();
            etReply.setHint("回复@" + entity.getAuthor());
        }
    }

    private void initImageUploadView() {
        imgAdapter = new ImageSelectAdapter(context, new ArrayList<>());
        // With immediate upload on, images upload as they are added; send refuses to post while
        // isUploading is true.
        imgAdapter.setUploadImmediately(true);
        imgAdapter.setCanEdit(true);
        rvPics.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        rvPics.setAdapter(imgAdapter);
    }

    @Override
    public void onDestroyView() {
        // Unbinding nulls every bound view field, so no code that touches them may run after this.
        unbinder.unbind();
        super.onDestroyView();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("tape_id", tape_id);
        outState.putInt("pid", pid);
        outState.putInt("category_id", category_id);
    }

    @OnClick({R.id.iv_add, R.id.tv_send})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_add:
                clickAdd();
                break;
            case R.id.tv_send:
                send();
                break;
        }
    }

    private void clickAdd() {
        llEdit.setVisibility(View.VISIBLE);
        // The picture row and the keyboard take turns: hiding the row brings the keyboard back,
        // and showing the row hides it.
        if (imgAddVisible) {
            rvPics.setVisibility(View.GONE);
            CommonUtils.showKeyboard(etReply);
        } else {
            rvPics.setVisibility(View.VISIBLE);
            CommonUtils.hideKeyboard(etReply);
        }
        imgAddVisible = !imgAddVisible;
    }

    /**
     * The manager is kept in a field rather than in arguments, so an instance recreated by the
     * system has it as null.
     */
    public static EtBottomDialog newInstance(FragmentManager fragmentManager) {
        EtBottomDialog fragment = new EtBottomDialog();
        fragment.fragmentManager = fragmentManager;
        return fragment;
    }

    public void show(PostDetail.DataEntity mEntity, int mTapeId, int category_id_) {
        this.tape_id = mTapeId;
        this.category_id = category_id_;
        this.entity = mEntity;
        // pid is 0 when there is no entity; onStart sets it again from the entity when there is
        // one.
        this.pid = mEntity == null ? 0 : mEntity.getPid();
        CommonUtils.showDialogFragmentWithManager(fragmentManager, this, "et");
    }


    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The dialog's cancel hides the soft keyboard with the fragment view's window token before
        // cancelling, but only while both the activity and the view still exist.
        return new Dialog(getActivity(), getTheme()) {
            @Override
            public void cancel() {
                if (getActivity() != null && getView() != null) {
                    ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getView().getWindowToken(), 0); //强制隐藏键盘
                }
                super.cancel();
            }
        };
    }

    /**
     * 发送评论
     */
    private void send() {
        // The keyboard is hidden first so it is gone even when one of the checks below returns
        // early.
        CommonUtils.hideKeyboard(etReply);
        if (!PreferenceStore.isPhoneBound()) {
            BindPhoneActivity.launch(context);
            return;
        }
        if (imgAdapter.isUploading()) {
            ToastUtils.showToast("图片正在上传, 请稍后...");
            return;
        }

        // pid comes from show, the saved state or onStart; tape_id is set separately below.
        ReplyRequest replyRequest = new ReplyRequest(1, pid);
        replyRequest.setContent(etReply.getText().toString());
        replyRequest.setTape_id(tape_id);
        // When no picture was added the pic field is left unset; otherwise the adapter's paths are
        // joined into one value.
        if (!imgAdapter.isEmpty()) {
            replyRequest.setPic(CommonUtils.joinMediaPaths(imgAdapter.getData()));
        }

        // The call is composed with DialogRequest on the host activity; failures go to
        // ToastErrorListener, so only success is handled here.
        ApiFactory.replyWithRequest(context, replyRequest)
              .compose(DialogRequest.newInstance(context))
              .subscribe(new ToastErrorListener() {
                  @Override
                  public void onNext(Object value) {
                      handleReply((JsonElement) value);
                  }

                  public void handleReply(JsonElement value) {
                      // The new reply's id is read from the "pid" field of the response JSON.
                      int replyId = JsonUtils.optIntFromJson(value.toString(), "pid");
                      ToastUtils.showToast("发送成功");
                      etReply.setText("");
                      imgAdapter.removeAll();
                      // Posted on etReply's queue with a 100 ms delay; dismiss and the launch then
                      // run on the UI thread, reading tape_id and category_id from the fields at
                      // that moment.
                      etReply.postDelayed(() -> launchReplyDetail(replyId), 100);
                  }

                  private void launchReplyDetail(int replyId) {
                      dismiss();
                      PostReplyDetailFragment.launch(context, tape_id, replyId, category_id, true);
                  }
              });

    }
}
