/*
 * Shows the activity_mine screen and wires its setting view to this activity as click listener.
 * launch starts it with an int user id stored as an extra under the key in KEY_UID.
 * MineActivity_ViewBinding assigns setting, and initView reads it, so initView runs only after
 * super.onCreate.
 */
package com.evnotra.babytracker.ui.mine.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.base.MvpBaseActivity;

public class MineActivity extends MvpBaseActivity<Object> implements View.OnClickListener {

    private static String KEY_UID = "UID";
    @BindView(R.id.setting)
    TextView setting;

    public static void launch(Context context, int uid){
        Intent intent=new Intent(context,MineActivity.class);
        intent.putExtra(KEY_UID,uid);
        // Android rejects startActivity from a non-Activity context unless FLAG_ACTIVITY_NEW_TASK
        // is set, so the flag is added only in that case.
        if (!(context instanceof Activity))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        setting.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {

    }

    @Override
    protected int getLayoutResouce() {
        return R.layout.activity_mine;
    }
}
