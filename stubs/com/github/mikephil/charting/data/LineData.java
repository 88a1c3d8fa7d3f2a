// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served): a small line chart drawn plainly on a View.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The data sets a line chart draws, with their common bounds. */
public class LineData {
    private final List<ILineDataSet> mDataSets;
    private float mYMax, mYMin, mXMax, mXMin;

    public LineData() {
        mDataSets = new ArrayList<>();
        calcMinMax();
    }

    public LineData(ILineDataSet... dataSets) {
        mDataSets = new ArrayList<>(Arrays.asList(dataSets));
        calcMinMax();
    }

    public LineData(List<ILineDataSet> dataSets) {
        mDataSets = dataSets;
        calcMinMax();
    }

    public void notifyDataChanged() {
        for (ILineDataSet set : mDataSets) {
            if (set instanceof LineDataSet) ((LineDataSet) set).calcMinMax();
        }
        calcMinMax();
    }

    protected void calcMinMax() {
        mYMax = -Float.MAX_VALUE;
        mYMin = Float.MAX_VALUE;
        mXMax = -Float.MAX_VALUE;
        mXMin = Float.MAX_VALUE;
        for (ILineDataSet set : mDataSets) {
            if (set.getEntryCount() == 0) continue;
            mYMax = Math.max(mYMax, set.getYMax());
            mYMin = Math.min(mYMin, set.getYMin());
            mXMax = Math.max(mXMax, set.getXMax());
            mXMin = Math.min(mXMin, set.getXMin());
        }
    }

    public float getYMin() { return mYMin; }
    public float getYMax() { return mYMax; }
    public float getXMin() { return mXMin; }
    public float getXMax() { return mXMax; }

    public int getDataSetCount() { return mDataSets.size(); }
    public List<ILineDataSet> getDataSets() { return mDataSets; }

    public ILineDataSet getDataSetByIndex(int index) {
        return index < 0 || index >= mDataSets.size() ? null : mDataSets.get(index);
    }

    public ILineDataSet getDataSetByLabel(String label, boolean ignorecase) {
        for (ILineDataSet set : mDataSets) {
            if (ignorecase ? label.equalsIgnoreCase(set.getLabel()) : label.equals(set.getLabel())) return set;
        }
        return null;
    }

    public void addDataSet(ILineDataSet d) {
        if (d == null) return;
        mDataSets.add(d);
        calcMinMax();
    }

    public boolean removeDataSet(ILineDataSet d) {
        boolean removed = mDataSets.remove(d);
        if (removed) calcMinMax();
        return removed;
    }

    public int getEntryCount() {
        int count = 0;
        for (ILineDataSet set : mDataSets) count += set.getEntryCount();
        return count;
    }

    public void setDrawValues(boolean enabled) {
        for (ILineDataSet set : mDataSets) set.setDrawValues(enabled);
    }

    /** Removes the entries of every data set, keeping the sets and their style. */
    public void clearValues() {
        // The library's clearValues removes the data sets themselves; here the sets stay, and only
        // LineDataSet instances are emptied, so other ILineDataSet types keep their entries.
        for (ILineDataSet set : mDataSets) {
            if (set instanceof LineDataSet) ((LineDataSet) set).clear();
        }
        calcMinMax();
    }
}
