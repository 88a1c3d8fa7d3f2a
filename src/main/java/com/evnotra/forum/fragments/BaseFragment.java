package com.evnotra.forum.fragments;

import android.support.v4.app.Fragment;
import android.view.View;

/**
 * Fragment基类
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener{
}
