/*
 * Lets the user edit the doctor's suggestion text for a Prenatal record, attach at most one report
 * image and save the result. The Prenatal arrives as a serializable extra on the host activity's
 * intent and is shown in the bound text field and image selector. The right title button copies
 * those views back into it, writes it to the database and returns it as the activity result.
 * onActivityResult forwards image-picking results to the selector.
 */
package com.evnotra.crazy.prenatalchart;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evnotra.crazy.R;
import com.evnotra.crazy.db.DbUtils;
import com.evnotra.crazy.db.Prenatal;
import com.evnotra.crazy.utils.DateUtil;
import com.evnotra.crazy.utils.DensityUtil;
import com.evnotra.crazy.utils.StatisticsUtil;
import com.evnotra.crazy.views.ImageSelectView;

import java.util.List;

/**
 * 医生建议
 */

public class PrenatalChartRecordFragment extends BaseTitleBarFragment {

	private ViewHolder holder;
	private Prenatal prenatal;

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		holder = new ViewHolder(rlContainer);
		ButterKnife.bind(holder, rlContainer);
		// initIntent must run before initView, because initView reads prenatal; if the intent
		// carries no Prenatal extra, prenatal stays null and initView throws.
		initIntent();
		initTitleBar();
		initView();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Asks the image selector to refresh its UI on every resume, not only when the view is
		// first created.
		holder.isv.reflashUI();
	}

	private void initIntent() {
		Intent intent = getActivity().getIntent();
		prenatal = ((Prenatal) intent.getSerializableExtra(Prenatal.class.getName()));
	}

	private void initView() {
		View headView = View.inflate(getActivity(), R.layout.postreply_image_select_head, null);
		headView.findViewById(R.id.tv_save_remind).setVisibility(View.GONE);
		holder.isv.setCustomView(headView);
		// Limits selection to one image, which is why onRightClick keeps only the first thumb id.
		holder.isv.setMaxNum(1);

		holder.isv.setOnImgSelectClickListener(new ImageSelectView.OnImgSelectBtnClickListener() {

			@Override
			public void onClick(View v) {
				StatisticsUtil.onEvent("产检表", "其它", "上传报告");
			}
		});

		if (!TextUtils.isEmpty(prenatal.getPicurl())) {
			holder.isv.addImage(prenatal.getPicurl());
		}
		holder.etRecord.setText(prenatal.getSuggest());
		holder.etRecord.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				holder.isv.hidePanel();
				// Returning false leaves the touch unconsumed, so after the selector panel is
				// hidden the text field still takes focus and places the cursor.
				return false;
			}
		});
		// Places the cursor after the loaded suggestion, for example at index 12 for a
		// 12-character text.
		holder.etRecord.setSelection(holder.etRecord.getText().length());
		holder.etRecord.focusSearch(View.FOCUS_RIGHT);
	}

	@Override
	protected int getContainerLayoutResource() {
		return R.layout.fragment_suggest;
	}

	private void initTitleBar() {
		tvRight.setText("保存");
		tvLeft.setText("取消");

		tvLeft.setTextColor(0xffff668c);
		tvRight.setTextColor(0xffff668c);
		tvLeft.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		tvLeft.setPadding(DensityUtil.dip2px(context, 8), 0, 0, 0);

		setTitle("医生建议");
	}

	@Override
	protected void onRightClick() {
		prenatal.setSuggest(holder.etRecord.getText().toString());
		List<String> thumbIdList = holder.isv.getThumbIds();
		// With no selected image this stores null instead of an empty string; otherwise it keeps
		// the single allowed id.
		prenatal.setPicurl((thumbIdList.size() == 0) ? null : thumbIdList.get(0));
		// A zero date means none has been stored yet, so it is filled from the check date
		// converted to a timestamp.
		if (prenatal.getDate() == 0) {
			prenatal.setDate(DateUtil.toTimestamp(prenatal.getCheckDateTime()));
		}
		DbUtils.getInstance(context).savePrenatal(prenatal);

		// The caller receives the updated Prenatal under its class name, the same key that
		// initIntent reads.
		Intent data = new Intent();
		data.putExtra(Prenatal.class.getName(), prenatal);
		getActivity().setResult(Activity.RESULT_OK, data);
		getActivity().finish();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// On success only request codes 3021 and 3023 reach the selector, while result code 100 is
		// forwarded for any request code. Every result also reaches the superclass afterwards.
		if (Activity.RESULT_OK == resultCode) {
			switch (requestCode) {
				case 3021:
				case 3023:
					holder.isv.onActivityResult(requestCode, resultCode, data);
					break;
			}
		} else if (resultCode == 100) {
			holder.isv.onActivityResult(requestCode, resultCode, data);
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	static class ViewHolder {
		@BindView(R.id.et_record)
		EditText etRecord;
		@BindView(R.id.isv)
		ImageSelectView isv;

		ViewHolder(View view) {
			ButterKnife.bind(this, view);
		}
	}
}
