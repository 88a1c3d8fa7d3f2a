/*
 * Collects the sex plans for one day and keeps track of the plan with the highest suggestLevel,
 * along with a done flag.
 */
package com.evnotra.crazy.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 某天有性计划
 *
 *
 */
public class DaySexPlans implements Serializable {

    private ArrayList<SexPlan> dayPlans;
    private SexPlan bestPlan;

    private boolean hasDone = false;

    public DaySexPlans() {
        dayPlans = new ArrayList<SexPlan>();
    }

    /**
     * Keeps the first plan that reaches the top level, because the comparison is strict. For
     * example, with levels 2, 5 and 5 added in that order, the first plan at level 5 stays best.
     * getBestPlan returns null until the first add.
     */
    public void add(SexPlan best) {
        dayPlans.add(best);
        if (bestPlan == null || bestPlan.suggestLevel < best.suggestLevel) {
            bestPlan = best;
        }
    }

    public ArrayList<SexPlan> getPlanList() {
        return dayPlans;
    }

    public SexPlan getBestPlan() {
        return bestPlan;
    }

    /**
     * True once two or more plans have been added.
     */
    public boolean hasMutilPlan() {
        return dayPlans.size() > 1;
    }

    public boolean isHasDone() {
        return hasDone;
    }

    public void setHasDone(boolean hasDone) {
        this.hasDone = hasDone;
    }

}
