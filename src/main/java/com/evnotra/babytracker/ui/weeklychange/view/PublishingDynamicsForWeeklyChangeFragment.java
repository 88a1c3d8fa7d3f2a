/*
 * Opens a publishing screen for posts and fills in its heading, but only for users with a bound
 * phone; otherwise launch sends them to the phone-binding screen instead. Once the activity
 * exists, the inherited heading view gets a fixed string and the inherited title input is hidden.
 */
package com.evnotra.babytracker.ui.weeklychange.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.base.BasePublishFragment;
import com.evnotra.babytracker.ui.login.BindPhoneActivity;
import com.evnotra.babytracker.ui.other.CommonActivity;
import com.evnotra.babytracker.utils.PreferenceStore;

public class PublishingDynamicsForWeeklyChangeFragment extends BasePublishFragment {

    public static void launch(Context c) {
        if (!PreferenceStore.isPhoneBound()) {
            BindPhoneActivity.launch(c);
            return;
        }
        CommonActivity.launch(c, PublishingDynamicsForWeeklyChangeFragment.class, new Intent());
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
    }

    private void initViews() {
        tvTitle.setText(getString(R.string.title_easy_to_talk));
        // Hiding the title input leaves the fixed heading in tvTitle as the only title shown.
        etTitle.setVisibility(View.GONE);
    }
}
