/*
 * Shows recommended doctors in a grid inside a dialog that neither the back key nor an outside
 * touch can close, and passes the checked ids to a listener when the enter button is pressed.
 * newInstance stores the doctors in the arguments bundle and onCreateView binds the views through
 * ButterKnife. onViewCreated reads the list back and attaches the adapter. Checking items updates
 * the button label. The enter click dismisses, hands over the adapter's checked cids, and logs a
 * statistics event that matches the label.
 */
package com.evnotra.crazy.fragments.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evnotra.crazy.R;
import com.evnotra.crazy.adapter.OnButtonClickListener;
import com.evnotra.crazy.adapter.RecommendDoctorAdapter;
import com.evnotra.crazy.entity.RecommendDoctor;
import com.evnotra.crazy.utils.ListUtils;
import com.evnotra.crazy.utils.StatisticsUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐医生弹框，可勾选关注后进入栏目
 */
public class RecommendDoctorDialogFragment extends CartoonStyledDialogFragment {

    private static final String KEY_DOCTORS = "doctors";

    @BindView(R.id.gv_doctor)
    GridView gvDoctor;
    @BindView(R.id.btn_enter)
    Button btnEnter;

    private ArrayList<RecommendDoctor> doctors;
    private RecommendDoctorAdapter adapter;
    private OnButtonClickListener<ArrayList<Integer>> onbuttonClickListener;

    /**
     * Copies into an ArrayList because the bundle stores parcelable lists as ArrayList. doctors
     * must not be null, since addAll would throw.
     */
    public static RecommendDoctorDialogFragment newInstance(List<RecommendDoctor> doctors) {
        RecommendDoctorDialogFragment fragment = new RecommendDoctorDialogFragment();
        Bundle args = new Bundle();
        ArrayList<RecommendDoctor> arrDoctor = new ArrayList<>();
        arrDoctor.addAll(doctors);
        args.putParcelableArrayList(KEY_DOCTORS, arrDoctor);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.d_recommenddoctor, container, false);
        ButterKnife.bind(this, root);
        return root;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Makes the dialog non-cancelable and also swallows the back key; see setNoCancel.
        setNoCancel();
        Bundle arguments = getArguments();
        if (arguments != null) {
            doctors = arguments.getParcelableArrayList(KEY_DOCTORS);
        }
        // With a null or empty list no adapter is created and the grid stays empty.
        if (ListUtils.isNotEmpty(doctors)) {
            adapter = new RecommendDoctorAdapter(getActivity().getApplicationContext(), doctors);
            gvDoctor.setAdapter(adapter);
            adapter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Example: with no doctors checked the label reads the plain enter text; once
                    // one is checked it switches to the follow-and-enter text.
                    btnEnter.setText(adapter.getCheckedCids().isEmpty() ? "进入栏目" : "关注并进入栏目");
                }
            });
        }

    }

    private void setNoCancel() {
        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning true consumes the back key so the dialog stays open. Every other key
                // is passed on by returning false.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                } else {
                    return false;
                }
            }
        });
    }

    @OnClick(R.id.btn_enter)
    public void doClickEnter(View view) {
        // Dismisses before notifying the listener. The statistics label is chosen from a second
        // getCheckedCids call made after the listener has run.
        dismiss();
        ArrayList<Integer> cids = adapter.getCheckedCids();
        if (onbuttonClickListener != null) {
            onbuttonClickListener.onButtonClick(cids);
        }
        StatisticsUtil.onEventBBSV4(adapter.getCheckedCids().isEmpty() ? "医生有话说进入栏目" : "医生有话说关注并进入栏目");
    }

    public void setOnbuttonClickListener(OnButtonClickListener<ArrayList<Integer>> onbuttonClickListener) {
        this.onbuttonClickListener = onbuttonClickListener;
    }
}
