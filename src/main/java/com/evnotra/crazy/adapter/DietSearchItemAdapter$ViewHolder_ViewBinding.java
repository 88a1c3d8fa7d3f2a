/*
 * Binds the two views of a DietSearchItemAdapter row holder: the constructor looks up the name
 * text and the delete icon in the row view and stores them on the holder, and unbind() sets them
 * back to null. unbind() may run only once per binding; a second call throws
 * IllegalStateException.
 */
package com.evnotra.crazy.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evnotra.crazy.R;

public class DietSearchItemAdapter$ViewHolder_ViewBinding<T extends DietSearchItemAdapter.ViewHolder>
implements Unbinder {
    protected T target;

    @UiThread public DietSearchItemAdapter$ViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup needs the id to exist in source with a matching view type; otherwise
        // ButterKnife throws, using the quoted field name in the message.
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'",
            TextView.class);
        target.btnDelete = Utils.findRequiredViewAsType(source, R.id.btn_delete, "field 'btnDelete'",
            ImageView.class);
    }

    @CallSuper @Override public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tvName = null;
        target.btnDelete = null;

        this.target = null;
    }
}
