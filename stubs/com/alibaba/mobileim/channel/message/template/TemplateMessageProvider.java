// Stand-in for the OpenIM SDK's TemplateMessageProvider: the fields of a template message.
package com.alibaba.mobileim.channel.message.template;

public interface TemplateMessageProvider {

    String getTmp();

    void setTmp(String tmp);

    int getTmpid();

    void setTmpid(int tmpid);

    String getTitle();

    void setTitle(String title);

    String getSummary();

    void setSummary(String summary);

    String getIcon();

    void setIcon(String icon);

    String getGroupid();

    void setGroupid(String groupid);

    int getGroupType();

    void setGroupType(int groupType);

    String getDegreeText();

    void setDegreeText(String degreeText);

    String getDegreeType();

    void setDegreeType(String degreeType);

    int getExpiretime();

    void setExpiretime(int expiretime);

    String getAction();

    void setAction(String action);

    String getUsertrackArgs();

    String getData();

    void setData(String data);

    String getLayout();

    void setLayout(String layout);
}
