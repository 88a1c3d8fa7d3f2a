package com.evnotra.forum.po;

import com.evnotra.crazy.entity.JsonTag;

/**
 * @功能说明: 版块数据的简单model
 */
public class SimpleBBSField implements JsonTag {
    /**
     * 版块id
     */
    public int fid;
    /**
     * 版块的名称
     */
    public String name;

}
