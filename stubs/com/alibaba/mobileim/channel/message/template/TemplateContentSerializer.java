// Stand-in for the OpenIM SDK's TemplateContentSerializer: the fields of a template message as the
// JSON text kept in its stored row.
package com.alibaba.mobileim.channel.message.template;

import org.json.JSONException;
import org.json.JSONObject;

public class TemplateContentSerializer {

    private final TemplateMessageProvider provider;

    public TemplateContentSerializer(TemplateMessageProvider provider) {
        this.provider = provider;
    }

    public String getContent() {
        JSONObject json = new JSONObject();
        try {
            json.put("tmpid", provider.getTmpid());
            json.put("tmp", provider.getTmp());
            json.put("title", provider.getTitle());
            json.put("summary", provider.getSummary());
            json.put("icon", provider.getIcon());
            json.put("groupid", provider.getGroupid());
            json.put("groupType", provider.getGroupType());
            json.put("degreeText", provider.getDegreeText());
            json.put("degreeType", provider.getDegreeType());
            json.put("expiretime", provider.getExpiretime());
            json.put("action", provider.getAction());
            json.put("data", provider.getData());
            json.put("layout", provider.getLayout());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json.toString();
    }
}
