/*
 * Creates and binds the two row kinds the indexable list needs: index-letter title rows and
 * country rows. Country rows show the name and "+" with the code, for example "+86".
 */
package com.evnotra.lib.utilandview.dialog.areacodepicker;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evnotra.lib.utilandview.R;

import me.yokeyword.indexablerv.IndexableAdapter;

public class CountryAdapter extends IndexableAdapter<CountryEntity> {

    @Override
    public RecyclerView.ViewHolder onCreateTitleViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.l_index_letter, parent, false);
        // An empty anonymous subclass is needed because RecyclerView.ViewHolder is abstract; title
        // rows keep no extra state.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.l_area_code_item, parent, false);
        return new ContentViewHolder(view);
    }

    /**
     * The cast requires l_index_letter to have a TextView as its root view.
     */
    @Override
    public void onBindTitleViewHolder(RecyclerView.ViewHolder holder, String indexTitle) {
        ((TextView) holder.itemView).setText(indexTitle);
    }

    @Override
    public void onBindContentViewHolder(RecyclerView.ViewHolder holder, final CountryEntity country) {
        // The cast relies on onCreateContentViewHolder creating every content holder this method
        // receives.
        ContentViewHolder contentHolder = (ContentViewHolder) holder;
        contentHolder.tvCountry.setText(country.getName());
        contentHolder.tvCode.setText("+" + country.getCode());
    }

    /**
     * Looks up both text views once per inflated row, so binding does not search the view tree
     * again.
     */
    class ContentViewHolder extends RecyclerView.ViewHolder {

        TextView tvCountry;
        TextView tvCode;

        ContentViewHolder(View itemView) {
            super(itemView);
            tvCountry = (TextView) itemView.findViewById(R.id.tv_country);
            tvCode = (TextView) itemView.findViewById(R.id.tv_code);
        }
    }
}
