/*
 * Loads one record by the "id" intent extra and shows it in a fragment chosen by the record's
 * content type. onCreate starts the request, and the reply builds either a RecordFragment or a
 * RecordBookFragment in R.id.container. A failed request still shows an empty RecordFragment.
 * Later activity results and finish() requests are passed to that fragment once it exists.
 */
package com.evnotra.babytracker.ui.record;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.api.ApiFactory;
import com.evnotra.babytracker.api.DialogRequest;
import com.evnotra.babytracker.api.ToastErrorListener;
import com.evnotra.babytracker.base.BaseActivity;
import com.evnotra.babytracker.base.BaseFragment;
import com.evnotra.babytracker.entity.Record;

public class CommonRecordActivity extends BaseActivity {
    public static final String CLAZ = "CommonRecordActivity";

    /**
     * Stays null until the detail request answers; onActivityResult, getFragment and finish all
     * read it.
     */
    Fragment fragment = null;
    private String id;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        id = getIntent().getStringExtra("id");
        loadRecordDetail();
    }

    @Override
    protected int getLayoutResouce() {
        return R.layout.activity_common;
    }

    /**
     * The request is composed with DialogRequest, and the listener reports either onNext with a
     * Record or onError, so exactly one of the two branches below replaces the container.
     */
    private void loadRecordDetail() {
        ApiFactory.getRecordDetail(this, String.valueOf(id))
                .compose(DialogRequest.newInstance(this))
                .subscribe(new ToastErrorListener() {
                    @Override
                    public void onNext(Object o) {
                        showRecord((Record)o);
                    }

                    private void showRecord(Record record) {
                        // Content type 1 gets the RecordFragment view. Every other value,
                        // including unknown ones, falls through to the picture-book
                        // RecordBookFragment.
                        if (record.getContent_type()==1) {
                            fragment = new RecordFragment();
                            ((RecordFragment) fragment).setRecord(record);
                        } else {
                            fragment = new RecordBookFragment();
                            ((RecordBookFragment) fragment).setRecord(record);
                        }

                        // The reply can arrive after the activity has saved its state.
                        // commitAllowingStateLoss lets the transaction run then instead of
                        // throwing.
                        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commitAllowingStateLoss();

                    }

                    @Override
                    public void onError(int code, String desc) {
                        // The "id" extra is dropped before the fallback RecordFragment is created,
                        // so that fragment starts with no record and no id to read from the
                        // intent.
                        getIntent().removeExtra("id");
                        fragment = new RecordFragment();
                        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commitAllowingStateLoss();
                    }
                });
    }


    /**
     * Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, so the flag
     * is added only in that case. The caller fills in the extras, such as "id", and this method
     * sets the target class.
     */
    public static void launch(Context context, Intent intent) {
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClass(context, CommonRecordActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The fragment is null until the load replies, so a result arriving before then is not
        // forwarded here.
        if (fragment != null) fragment.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    public Fragment getFragment() {
        return fragment;
    }

    /**
     * A BaseFragment can veto closing: when its onFinish returns false, super.finish() is skipped
     * and the activity stays open. When no fragment exists yet, the activity simply finishes.
     */
    @Override
    public void finish() {
        if (fragment instanceof BaseFragment) {
            boolean continued = ((BaseFragment) fragment).onFinish();
            if (!continued) return;
        }
        super.finish();
    }
}
