/*
 * A base fragment that stores the Context at attach time. On each view creation it inflates the
 * subclass's layout and binds it with ButterKnife, so a subclass only supplies the layout id.
 */
package com.evnotra.crazy.fragments.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

/**
 * Fragment whose view is the layout of getLayoutResource(), with its @BindView fields bound (they
 * stay bound after onDestroyView, where subclasses still release their views).
 */
public abstract class SimpleBaseFragment extends Fragment {

    protected Context context;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for subclasses from attach onward, before any view exists.
        this.context = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself; attaching here would make inflate return the container instead of the
        // layout.
        View view = inflater.inflate(getLayoutResource(), container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    protected abstract int getLayoutResource();
}
