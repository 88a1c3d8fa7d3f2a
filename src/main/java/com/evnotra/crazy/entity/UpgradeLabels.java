/*
 * Holds two lists of upgrade labels, one for the woman and one for the man. It also offers a
 * synthetic "all" label whose mm_id is the sentinel "0", and opt accessors that spare callers null
 * checks.
 */
package com.evnotra.crazy.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * Function: 做标选项，包括男方和女方
 */
public class UpgradeLabels implements JsonTag {

    public static final String MM_ID_ALL = "0";

    public List<UpgradeLabel> woman;//女方标签
    public List<UpgradeLabel> man;//男方标签

    /**
     * Returns a fresh empty list when woman is null, so anything added to that result is not kept
     * on this object.
     */
    public List<UpgradeLabel> optWoman() {
        return (woman == null) ? new ArrayList<UpgradeLabel>() : woman;
    }

    public List<UpgradeLabel> optMan() {
        return (man == null) ? new ArrayList<UpgradeLabel>() : man;
    }

    public static class UpgradeLabel {
        public String name;//标签名字
        public String mm_id;//标签ID

        /**
         * Builds a new instance on each call; because equals compares name and mm_id, any two such
         * instances are equal.
         */
        public static UpgradeLabel getTheAllUpgradeLabel() {
            UpgradeLabel upgradeLabel = new UpgradeLabel();
            upgradeLabel.name = "全部";
            upgradeLabel.mm_id = MM_ID_ALL;
            return upgradeLabel;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            UpgradeLabel that = (UpgradeLabel) o;

            if (name != null ? !name.equals(that.name) : that.name != null) return false;
            return mm_id.equals(that.mm_id);

        }

        @Override
        public int hashCode() {
            int result = name != null ? name.hashCode() : 0;
            result = 31 * result + mm_id.hashCode();
            return result;
        }
    }
}
