/*
 * Lets the user pick who may upload to an album and who may visit it, and hands both choices back
 * to the activity that started it. Each radio group's listener maps the checked button id to one
 * of the int codes below and stores it in a field. The values are sent back only when the screen
 * closes, through finish, whichever way it is closed.
 */
package com.evnotra.babytracker.ui.album;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.OnClick;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.base.BaseActivity;

public class AlbumPermissionActivity extends BaseActivity {

    @BindView(R.id.rg_upload_permission)
    RadioGroup rgUploadPermission;
    @BindView(R.id.rg_visit_permission)
    RadioGroup rgVisitPermission;

    public static final int REQUEST_CODE = 0;

    public static final String UPLOAD_PERMISSION = "upload_permission";
    public static final String VISIT_PERMISSION = "visit_permission";
    /**
     * Shared codes: NewAlbumActivity starts from the PERMIT values and sends whichever codes come
     * back to the server unchanged.
     */
    public static final int UPLOAD_PERMISSION_PERMIT = 1, UPLOAD_PERMISSION_ANYBODY = 2;
    public static final int VISIT_PERMISSION_PERMIT = 1, VISIT_PERMISSION_ANYBODY = 2, VISIT_PERMISSION_JUST_ME = 3;

    private int uploadPermission = UPLOAD_PERMISSION_PERMIT; // 默认允许
    private int visitPermission = VISIT_PERMISSION_PERMIT; // 默认允许

    /**
     * Starts for a result, so the chosen codes arrive in the caller's onActivityResult under
     * requestCode.
     */
    public static void launch(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, AlbumPermissionActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A button id with no case leaves the current value unchanged.
        rgUploadPermission.setOnCheckedChangeListener((group, id) -> {
            switch (id) {
                case R.id.rb_anybody_upload:
                    uploadPermission = UPLOAD_PERMISSION_ANYBODY;
                    break;
                case R.id.rb_permit_upload:
                    uploadPermission = UPLOAD_PERMISSION_PERMIT;
                    break;
            }
        });
        rgVisitPermission.setOnCheckedChangeListener((group, id) -> {
            switch (id) {
                case R.id.rb_anybody_visit:
                    visitPermission = VISIT_PERMISSION_ANYBODY;
                    break;
                case R.id.rb_just_me_visit:
                    visitPermission = VISIT_PERMISSION_JUST_ME;
                    break;
                case R.id.rb_permit_visit:
                    visitPermission = VISIT_PERMISSION_PERMIT;
                    break;
            }
        });
    }

    @OnClick
    public void onTvBackClicked() {
        finish();
    }

    /**
     * Routed to finish so that the system back key also delivers the result.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void finish() {
        Intent intent = new Intent();
        intent.putExtra(UPLOAD_PERMISSION, uploadPermission);
        intent.putExtra(VISIT_PERMISSION, visitPermission);
        // The extras go out with RESULT_CANCELED; NewAlbumActivity matches only on the request
        // code, so it still reads them.
        setResult(RESULT_CANCELED, intent);
        super.finish();
    }

    @Override
    protected int getLayoutResouce() {
        return R.layout.album_permission_activity;
    }
}
