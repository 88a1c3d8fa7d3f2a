// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served): a small line chart drawn plainly on a View.
package com.github.mikephil.charting.components;

/** The chart's legend; the stand-in keeps its settings only (the callers turn it off). */
public class Legend extends ComponentBase {
}
