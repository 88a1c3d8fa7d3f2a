/*
 * Holds CommonMessage entries with a total count; optList returns an empty list in place of a null
 * one.
 */
package com.evnotra.crazy.entity;

import com.evnotra.crazy.db.CommonMessage;

import java.util.ArrayList;
import java.util.List;

public class CommonMessages implements JsonTag {
    public List<CommonMessage> list;
    public int total;

    public List<CommonMessage> optList() {
        return list == null ? new ArrayList<CommonMessage>() : list;
    }
}
