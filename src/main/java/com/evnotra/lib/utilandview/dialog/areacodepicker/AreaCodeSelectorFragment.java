/*
 * Shows a full-screen, frameless dialog that lists countries with their dialing codes and reports
 * the one the user taps. Each launch overload builds the fragment, gives it a listener, and shows
 * it. The TextView overload's listener writes "+" and the code into that view. onCreate sets the
 * style, onActivityCreated shapes the window, and onCreateView and findView bind the views.
 * onViewCreated then wires the adapter and loads area_code.json from assets. The first nine parsed
 * entries become a "热门地区" header section, and the rest form the indexed list.
 */
package com.evnotra.lib.utilandview.dialog.areacodepicker;

import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.evnotra.lib.utilandview.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import me.yokeyword.indexablerv.IndexableAdapter;
import me.yokeyword.indexablerv.IndexableLayout;
import me.yokeyword.indexablerv.SimpleHeaderAdapter;

/**
 * 国家区号
 */

public class AreaCodeSelectorFragment extends DialogFragment {

    public static void launch(FragmentManager fm, @Nullable CountrySelectedListener onCountrySelected) {
        AreaCodeSelectorFragment areaCodeSelectorFragment = new AreaCodeSelectorFragment();
        areaCodeSelectorFragment.setOnCountrySelected(onCountrySelected);
        areaCodeSelectorFragment.show(fm, "AreaCodeSelectorFragment");
    }

    public static void launch(FragmentManager fm, @NonNull final TextView textView) {
        AreaCodeSelectorFragment areaCodeSelectorFragment = new AreaCodeSelectorFragment();
        areaCodeSelectorFragment.setOnCountrySelected(new CountrySelectedListener() {
            @Override
            public void onCountrySelected(CountryEntity country) {
                textView.setText("+" + country.getCode());
            }
        });
        areaCodeSelectorFragment.show(fm, "AreaCodeSelectorFragment");
    }

    /**
     * Set by findView during onCreateView and read in onViewCreated, so both are null before the
     * view exists.
     */
    TextView tvTitle;
    IndexableLayout indexableLayout;
    /**
     * Null when launched with a null listener; taps are then ignored and the dialog stays open.
     */
    private CountrySelectedListener onCountrySelected;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_FRAME, 0);
        // A picker rebuilt by the system has lost the listener launch gave it, so it closes.
        if (savedInstanceState != null) dismiss();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Must come before super.onActivityCreated, because the superclass puts the view into the
        // dialog there and window features cannot be requested after content is set.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        super.onActivityCreated(savedInstanceState);
        // A transparent background with MATCH_PARENT size lets the inflated layout alone decide
        // what covers the screen.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        getDialog().getWindow().setWindowAnimations(R.style.WindowStyle_Anim);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.l_area_code_selector, container, false);
        findView(view);
        return view;
    }

    private void findView(View view) {
        tvTitle = (TextView) view.findViewById(R.id.tv_title);
        indexableLayout = (IndexableLayout) view.findViewById(R.id.il_1);
        // The back view only closes the dialog; no listener call is made.
        view.findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        tvTitle.setText("选择国家和地区");

        indexableLayout.setLayoutManager(new LinearLayoutManager(view.getContext(), LinearLayoutManager.VERTICAL, false));

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(view.getContext(), DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(view.getContext(), R.drawable.lin_dividers_gray));
        indexableLayout.getRecyclerView().addItemDecoration(dividerItemDecoration);

        final CountryAdapter countryAdapter = new CountryAdapter();
        countryAdapter.setOnItemContentClickListener(new IndexableAdapter.OnItemContentClickListener<CountryEntity>() {
            @Override
            public void onItemClick(View v, int originalPosition, int currentPosition, CountryEntity country) {
                // Dismissal happens only after a successful callback, so without a listener a tap
                // does nothing.
                if (onCountrySelected != null) {
                    onCountrySelected.onCountrySelected(country);
                    dismiss();
                }
            }
        });
        indexableLayout.setAdapter(countryAdapter);

        ArrayList<CountryEntity> countries = new ArrayList<>();
        AssetManager assets = view.getContext().getAssets();
        try {
            InputStream inputStream = assets.open("area_code.json");
            InputStreamReader reader = new InputStreamReader(inputStream);
            // The TypeToken keeps the List<CountryEntity> element type, which Gson would lose with
            // a plain List class.
            countries.addAll(new Gson().<List<CountryEntity>>fromJson(reader, new TypeToken<List<CountryEntity>>() {
            }.getType()));
        } catch (IOException e) {
            // On a read failure the trace is printed and countries stays empty.
            e.printStackTrace();
        }

        // 设置数据源
        countryAdapter.setDatas(countries.subList(9, countries.size()));
        // 添加Header
        SimpleHeaderAdapter<CountryEntity> hotHeader = new SimpleHeaderAdapter<>(countryAdapter, "热", "热门地区", countries.subList(0, 9));
        // The header reuses the main adapter's row layouts and shows under the index letter "热".
        // Both subList calls need at least nine parsed entries; for example, 200 entries give 9
        // header rows and 191 list rows.
        indexableLayout.addHeaderAdapter(hotHeader);

    }

    public CountrySelectedListener getOnCountrySelected() {
        return onCountrySelected;
    }

    public void setOnCountrySelected(CountrySelectedListener onCountrySelected) {
        this.onCountrySelected = onCountrySelected;
    }

    public interface CountrySelectedListener {
        void onCountrySelected(CountryEntity country);
    }
}
