/*
 * A total plus a list of KedouItem entries; toString shows the list's size, not its items.
 */
package com.evnotra.crazy.entity;

import java.util.List;

public class KedouInfo implements JsonTag {

    public int total;

    public List<KedouItem> list;

    @Override
    public String toString() {
        return "KedouInfo [total=" + total + ",list=" + list.size() + "]";
    }
}
