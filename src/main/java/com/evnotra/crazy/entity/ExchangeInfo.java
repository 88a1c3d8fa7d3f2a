package com.evnotra.crazy.entity;

import java.util.List;

public class ExchangeInfo implements JsonTag
{
    //总篇数
    public int total;
    
    public List<ExchangeItem> list;

    @Override
    public String toString()
    {
        // This shows list.size(), or null when list is null.
        return "ExchangeInfo [total="+total+",list="+(list == null ? null : list.size())+"]";
    }
}
