/*
 * Extends the base binding: the super constructor binds rlVideoView and pwLoading, then this one
 * binds the eleven LivePlayerActivity fields. unbind clears the base fields first and then these.
 */
package com.evnotra.crazy.player;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.evnotra.crazy.R;
import com.evnotra.crazy.views.DanMu.DanMuLayout;

public class LivePlayerActivity_ViewBinding<T extends LivePlayerActivity> extends BasePlayerActivity_ViewBinding<T> {

    @UiThread
    public LivePlayerActivity_ViewBinding(T target, View source) {
        // Must run first, because it stores target and binds the fields the base activity uses
        // during setup.
        super(target, source);

        // Each lookup throws if its id is missing or its view has another type, so the source tree
        // must contain all eleven views for construction to finish.
        target.dml = Utils.findRequiredViewAsType(source, R.id.dml, "field 'dml'", DanMuLayout.class);
        target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.ivPlay = Utils.findRequiredViewAsType(source, R.id.iv_play, "field 'ivPlay'", ImageView.class);
        target.etDanMu = Utils.findRequiredViewAsType(source, R.id.et_dan_mu, "field 'etDanMu'", EditText.class);
        target.tvSend = Utils.findRequiredViewAsType(source, R.id.tv_send, "field 'tvSend'", TextView.class);
        target.tvClarity = Utils.findRequiredViewAsType(source, R.id.tv_clarity, "field 'tvClarity'", TextView.class);
        target.ivDanMuSwitch = Utils.findRequiredViewAsType(source, R.id.iv_dan_mu_switch, "field 'ivDanMuSwitch'", ImageView.class);
        target.ivLike = Utils.findRequiredViewAsType(source, R.id.iv_like, "field 'ivLike'", ImageView.class);
        target.rlVideoController = Utils.findRequiredViewAsType(source, R.id.rl_video_controller, "field 'rlVideoController'", RelativeLayout.class);
        target.llClarity = Utils.findRequiredViewAsType(source, R.id.ll_clarity, "field 'llClarity'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        // target is captured before super.unbind, because super clears this.target. A second
        // unbind throws inside super before any field here is touched.
        T target = this.target;
        super.unbind();

        target.dml = null;
        target.ivBack = null;
        target.tvTitle = null;
        target.ivPlay = null;
        target.etDanMu = null;
        target.tvSend = null;
        target.tvClarity = null;
        target.ivDanMuSwitch = null;
        target.ivLike = null;
        target.rlVideoController = null;
        target.llClarity = null;
    }
}
