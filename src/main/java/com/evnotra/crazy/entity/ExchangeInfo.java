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
        // This calls list.size(), so list must be non-null before toString is called.
        return "ExchangeInfo [total="+total+",list="+list.size()+"]";
    }
}
