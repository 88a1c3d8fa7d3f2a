/*
 * A JsonTag bean with one extra_data field and its accessors; the field is typed String, so nested
 * JSON like the sample stays unparsed here.
 */
package com.evnotra.babytracker.push;

import com.evnotra.babytracker.entity.JsonTag;

public class HWEntity implements JsonTag {

    /**
     * extra_data : {"type":0,"msg_id":6854459,"content":"健康数据完善一下让我们更好为您服务吧","extra_data":"{\"subtype\": 17}"}
     */

    private String extra_data;

    public String getExtra_data() {
        return extra_data;
    }

    public void setExtra_data(String extra_data) {
        this.extra_data = extra_data;
    }
}
