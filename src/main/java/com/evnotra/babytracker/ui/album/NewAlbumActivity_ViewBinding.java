/*
 * Wires NewAlbumActivity to its layout. The constructor fills eleven view fields by id and
 * attaches debounced click handlers to six views. Four of those views, the optional rows, are also
 * fields; the permission row and the complete button exist only as handlers. Each clickable view
 * is kept in this object so unbind can detach its listener after the activity's fields are nulled,
 * and unbind is valid only once.
 */
package com.evnotra.babytracker.ui.album;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evnotra.babytracker.R;

public class NewAlbumActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and reset to null by unbind; that null is how a second unbind is
     * detected.
     */
    private NewAlbumActivity target;

    /**
     * One reference per clickable view, kept only for detaching listeners.
     */
    private View llBirthdayView;
    private View llGenderView;
    private View llPredictedView;
    private View llAnniversaryView;
    private View llPermissionView;
    private View btnCompleteView;

    @UiThread
    public NewAlbumActivity_ViewBinding(final NewAlbumActivity target, View source) {
        this.target = target;

        // An id missing from source, or a view of another class, stops binding with an exception
        // naming the field.
        target.flTitleBg = Utils.findRequiredViewAsType(source, R.id.fl_title_bg, "field 'flTitleBg'", FrameLayout.class);
        target.etAlbumName = Utils.findRequiredViewAsType(source, R.id.et_album_name, "field 'etAlbumName'", EditText.class);
        target.tvPermission = Utils.findRequiredViewAsType(source, R.id.tv_permission, "field 'tvPermission'",
                TextView.class);
        target.tvBirthday = Utils.findRequiredViewAsType(source, R.id.tv_birthday, "field 'tvBirthday'", TextView.class);

        // All four rows are bound, so the layout must contain every one of them even though
        // initView hides most of them for each album kind.
        View birthdayView = Utils.findRequiredView(source, R.id.ll_birthday, "field 'llBirthday' and method " +
                "'onLlBirthdayClicked'");
        // The cast reuses the view found above instead of searching again, and checks that it is a
        // LinearLayout.
        target.llBirthday = Utils.castView(birthdayView, R.id.ll_birthday, "field 'llBirthday'",
                LinearLayout.class);
        llBirthdayView = birthdayView;
        // Debounced: a click arriving just after another handled one is dropped, so a quick double
        // tap opens one picker, not two.
        birthdayView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onLlBirthdayClicked();
            }
        });

        target.tvGender = Utils.findRequiredViewAsType(source, R.id.tv_gender, "field 'tvGender'", TextView.class);

        View genderView = Utils.findRequiredView(source, R.id.ll_gender, "field 'llGender' and method " +
                "'onLlGenderClicked'");
        target.llGender = Utils.castView(genderView, R.id.ll_gender, "field 'llGender'", LinearLayout.class);
        llGenderView = genderView;
        genderView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onLlGenderClicked();
            }
        });

        target.tvPredicted = Utils.findRequiredViewAsType(source, R.id.tv_predicted, "field 'tvPredicted'",
                TextView.class);

        View predictedView = Utils.findRequiredView(source, R.id.ll_predicted, "field 'llPredicted' and method " +
                "'onLlPredictedClicked'");
        target.llPredicted = Utils.castView(predictedView, R.id.ll_predicted, "field 'llPredicted'",
                LinearLayout.class);
        llPredictedView = predictedView;
        predictedView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onLlPredictedClicked();
            }
        });

        target.tvAnniversary = Utils.findRequiredViewAsType(source, R.id.tv_anniversary, "field 'tvAnniversary'",
                TextView.class);

        View anniversaryView = Utils.findRequiredView(source, R.id.ll_anniversary, "field 'llAnniversary' and method" +
                " 'onLlAnniversaryClicked'");
        target.llAnniversary = Utils.castView(anniversaryView, R.id.ll_anniversary, "field 'llAnniversary'",
                LinearLayout.class);
        llAnniversaryView = anniversaryView;
        anniversaryView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onLlAnniversaryClicked();
            }
        });

        // The activity has no field for this row, so the listener is its only link to the
        // activity.
        View llPermissionView = Utils.findRequiredView(source, R.id.ll_permission, "method" +
                " 'onLlPermissionClicked'");
        this.llPermissionView = llPermissionView;
        llPermissionView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onLlPermissionClicked();
            }
        });

        // Each accepted click here sends a create request, so the debouncing keeps a double tap
        // from sending it twice.
        View btnCompleteView = Utils.findRequiredView(source, R.id.btn_complete, "method" +
                " 'onBtnCompleteClicked'");
        this.btnCompleteView = btnCompleteView;
        btnCompleteView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onBtnCompleteClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        NewAlbumActivity target = this.target;
        // Calling unbind twice throws rather than doing nothing.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // Cleared first, so this object reads as unbound from here on.
            this.target = null;

            target.flTitleBg = null;
            target.etAlbumName = null;
            target.tvPermission = null;
            target.tvBirthday = null;
            target.llBirthday = null;
            target.tvGender = null;
            target.llGender = null;
            target.tvPredicted = null;
            target.llPredicted = null;
            target.tvAnniversary = null;
            target.llAnniversary = null;

            // The listeners hold the final target captured by the constructor, so removing them
            // drops that reference.
            llBirthdayView.setOnClickListener(null);
            llBirthdayView = null;
            llGenderView.setOnClickListener(null);
            llGenderView = null;
            llPredictedView.setOnClickListener(null);
            llPredictedView = null;
            llAnniversaryView.setOnClickListener(null);
            llAnniversaryView = null;
            llPermissionView.setOnClickListener(null);
            llPermissionView = null;
            btnCompleteView.setOnClickListener(null);
            btnCompleteView = null;
        }
    }
}
