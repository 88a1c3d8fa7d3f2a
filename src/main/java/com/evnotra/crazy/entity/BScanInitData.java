/*
 * Holds baseline uterus and ovary readings: a uterus position code and five measurements. fromJson
 * and toJson convert between this object and JSON. The two ovary values are divided by 10 when
 * read and multiplied by 10 when written, so a round trip gives back the JSON's numbers.
 * getUterusPostionStr turns the position code into a display label.
 */
package com.evnotra.crazy.entity;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class BScanInitData {

    /**
     * 子宫位置,0:正常,1:前位,2:后位
     */
    public int uterusposition;
    /**
     * 子宫长度,单位:厘米
     */
    public double uteruslength;
    /**
     * 子宫直径,单位:厘米
     */
    public double uterusdiameter;
    /**
     * 子宫体厚,单位:厘米
     */
    public double uterusthick;
    /**
     * 左侧卵巢,单位:厘米
     */
    public double ovarianleft;
    /**
     * 右侧卵巢,单位:厘米
     */
    public double ovarianright;

    /**
     * Null or empty text gives null. A missing key or a non-numeric value throws inside the try
     * and also gives null.
     */
    public static BScanInitData fromJson(String jsonString) {

        BScanInitData bScanInitData = null;

        if (!TextUtils.isEmpty(jsonString)) {
            final BScanInitData parsed = new BScanInitData();
            try {
                final JSONObject jsonObject = new JSONObject(jsonString);
                parsed.uterusposition = jsonObject.getInt("uterusposition");
                parsed.uteruslength = jsonObject.getDouble("uteruslength");
                parsed.uterusdiameter = jsonObject.getDouble("uterusdiameter");
                parsed.uterusthick = jsonObject.getDouble("uterusthick");
                // Worked example: ovarianleft 25 in the JSON is stored as 2.5, and toJson writes
                // it back as 25.0.
                parsed.ovarianleft = jsonObject.getDouble("ovarianleft") / 10;
                parsed.ovarianright = jsonObject.getDouble("ovarianright") / 10;
                // only returned when every field was parsed
                bScanInitData = parsed;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return bScanInitData;
    }

    /**
     * @Description:B超初始化实体转换position,返回JSONObject
     */
    public JSONObject toJson() {

        JSONObject jsonObj = new JSONObject();
        try {
            // put throws for NaN or infinite doubles. The exception is printed, and the returned
            // object holds only the keys written before it.
            jsonObj.put("uterusposition", uterusposition);
            jsonObj.put("uteruslength", uteruslength);
            jsonObj.put("uterusdiameter", uterusdiameter);
            jsonObj.put("uterusthick", uterusthick);
            jsonObj.put("ovarianleft", ovarianleft * 10);
            jsonObj.put("ovarianright", ovarianright * 10);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObj;
    }

    /**
     * Codes outside 0 to 2 fall to the default and keep 正常; for example, 5 returns 正常 just as 0
     * does.
     */
    public String getUterusPostionStr() {

        String uterusPostion = "正常";
        switch (uterusposition) {

            case 0:
                uterusPostion = "正常";
                break;
            case 1:
                uterusPostion = "前位";
                break;
            case 2:
                uterusPostion = "后位";
                break;
            default:
                break;

        }
        return uterusPostion;

    }

}
