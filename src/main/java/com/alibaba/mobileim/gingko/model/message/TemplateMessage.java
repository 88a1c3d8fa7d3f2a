/*
 * Holds a chat message whose body is a template and turns that template's JSON into a typed view
 * model. The flow is setTmpid, then setTmp: setTmp keeps the raw JSON and picks a parser by tmpid,
 * which builds a BaseTemplateMsg held in mTemplateMsg. getContentValues goes the other way,
 * writing this object out through TemplateContentSerializer into the "content" column. Call order
 * matters: setTmp reads tmpid at the moment it runs, so setting the id afterwards neither parses
 * nor reparses anything.
 */
package com.alibaba.mobileim.gingko.model.message;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.alibaba.mobileim.channel.message.template.TemplateContentSerializer;
import com.alibaba.mobileim.channel.message.template.TemplateMessageProvider;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.gingko.model.message.template.BaseTemplateMsg;
import com.alibaba.mobileim.gingko.model.message.template.Box;
import com.alibaba.mobileim.gingko.model.message.template.CloudAutoReplyTemplateMsg;
import com.alibaba.mobileim.gingko.model.message.template.FlexGridTemplateMsg;
import com.alibaba.mobileim.gingko.model.message.template.HImageTextMsg;
import com.alibaba.mobileim.gingko.model.message.template.MultiTextImageMsg;
import com.alibaba.mobileim.gingko.model.message.template.MultiTxt;
import com.alibaba.mobileim.gingko.model.message.template.SubItem;
import com.alibaba.mobileim.gingko.model.message.template.VImageTextMsg;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements TemplateMessageProvider so that TemplateContentSerializer can read the template
 * fields back from this object when the message is saved.
 */
public class TemplateMessage extends Message implements TemplateMessageProvider, Serializable {
    private static final long serialVersionUID = 4282493185879694086L;
    /**
     * Raw template JSON exactly as given to setTmp; it is kept even when parsing fails.
     */
    private String tmp;

    /**
     * Chooses the parser in setTmp: 20010 gives HImageTextMsg, 20011 VImageTextMsg, 20012
     * MultiTextImageMsg, 20013 CloudAutoReplyTemplateMsg and 20014 FlexGridTemplateMsg; any other
     * value leaves mTemplateMsg as it was.
     */
    private int tmpid;

    private String title;
    private String summary;
    private String icon;
    private String groupid;
    private int groupType;
    private String degreeType;
    private String degreeText;
    private int expiretime;
    private String action;
    private String usertrackArgs;
    private String data;

    private String layout;
    /**
     * Parsed form of tmp, filled by setTmp or set directly through setTemplateMsg; it stays null
     * on a new instance until one of those succeeds.
     */
    private BaseTemplateMsg mTemplateMsg;//模板消息块

    public TemplateMessage() {
    }

    /**
     * Only the Message constructor reads the cursor here, so every template field below keeps its
     * default until a setter runs.
     */
    public TemplateMessage(Cursor cursor) {
        super(cursor);
    }

    @Override
    public ContentValues getContentValues() {
        ContentValues cv = super.getContentValues();
        TemplateContentSerializer templateContentSerializer = new TemplateContentSerializer(this);
        // ContentValues.put replaces any value already stored under "content", so the serialized
        // template is what ends up in that column.
        cv.put("content", templateContentSerializer.getContent());
        // Logs the whole serialized template at debug level each time the message is saved.
        WxLog.d("dxh", "template data save to db:" + templateContentSerializer.getContent());
        return cv;
    }

    @Override
    public String getTmp() {
        return tmp;
    }

    @Override
    public void setTmp(String tmp) {

        // Stored before parsing so getTmp still returns the input when the JSON is malformed or
        // the id is unknown.
        this.tmp = tmp;
        if (tmpid == 20010) {
            JSONObject hImageJson;
            try {
                hImageJson = new JSONObject(tmp);
                mTemplateMsg = getHImageTextMsg(hImageJson);
            } catch (JSONException e) {
                WxLog.e("WxException", e.getMessage(), e);
            }
        } else if (tmpid == 20011) {
            JSONObject vImageJson;
            try {
                vImageJson = new JSONObject(tmp);
                // For 20011 the whole JSON object is the vertical image-text block, while 20010
                // treats the whole object as a horizontal one.
                mTemplateMsg = getVImageTextMsg(vImageJson);
                String from = vImageJson.optString("from");
                mTemplateMsg.setFrom(from);
            } catch (JSONException e) {
                WxLog.e("WxException", e.getMessage(), e);
            }
        } else if (tmpid == 20012) {
            JSONObject multiTextImageJson;
            try {
                MultiTextImageMsg multiTextImageMsg = new MultiTextImageMsg();
                multiTextImageJson = new JSONObject(tmp);
                if(multiTextImageJson != null) {
                    if(multiTextImageJson.has("header")) {
                        JSONObject headerJson = multiTextImageJson.getJSONObject("header");
                        VImageTextMsg vImageTextMsg = getVImageTextMsg(headerJson);
                        multiTextImageMsg.setHeader(vImageTextMsg);
                    }
                    if(multiTextImageJson.has("info")) {
                        JSONArray infoJsonArray = multiTextImageJson.getJSONArray("info");
                        if(infoJsonArray != null && infoJsonArray.length() > 0) {
                            // The array is sized to the JSON array, and entries that are not
                            // objects stay null, so [{...}, 5, {...}] gives three slots with index
                            // 1 empty.
                            HImageTextMsg[] infoArray = new HImageTextMsg[infoJsonArray.length()];
                            for (int i = 0; i < infoJsonArray.length(); i++) {
                                JSONObject infoJson = infoJsonArray.optJSONObject(i);
                                if (infoJson != null) {
                                    infoArray[i] = getHImageTextMsg(infoJson);
                                }
                            }
                            // Info is set only when the array has at least one entry; an empty
                            // "info" leaves the MultiTextImageMsg default.
                            multiTextImageMsg.setInfo(infoArray);
                        }
                    }
                    if(multiTextImageJson.has("from")){
                        multiTextImageMsg.setFrom(multiTextImageJson.getString("from"));
                    }
                }
                // Reached only if no JSONException was thrown, so a malformed "header" or "info"
                // leaves the earlier mTemplateMsg in place; missing keys are simply skipped.
                mTemplateMsg = multiTextImageMsg;
            } catch (JSONException e) {
                WxLog.e("WxException", e.getMessage(), e);
            }
        } else if(tmpid == 20014){
            JSONObject fm_root_json;
            try {
                FlexGridTemplateMsg tmpObj = new FlexGridTemplateMsg();
                fm_root_json = new JSONObject(tmp);
                // Each of "style", "layout" and "body" becomes null when absent or not an object,
                // and getViewFromTmp receives those nulls.
                JSONObject styleElement = fm_root_json
                        .has("style") ? fm_root_json
                        .optJSONObject("style") : null;
                JSONObject layoutElement = fm_root_json
                        .has("layout") ? fm_root_json
                        .optJSONObject("layout") : null;
                JSONObject bodyElement = fm_root_json.has("body") ? fm_root_json
                        .optJSONObject("body") : null;
                Box rootView = tmpObj.getViewFromTmp(styleElement, layoutElement, bodyElement, true);
                if (fm_root_json.has("from")) {
                    String from = fm_root_json.getString("from");
                    tmpObj.setFrom(from);
                }
                tmpObj.setView(rootView);
                mTemplateMsg = tmpObj;
            }catch (Exception e){
                WxLog.e("WxException", e.getMessage(), e);
            }

        }else if (tmpid == 20013) {
            // Groups consecutive "alist" entries into SubItems: entries are merged into one
            // SubItem until an entry with "br" true closes it and a new one starts.
            CloudAutoReplyTemplateMsg itemsMsg = new CloudAutoReplyTemplateMsg();
            JSONObject cloudAutoReplyJson;
            try {
                cloudAutoReplyJson = new JSONObject(tmp);
                if(cloudAutoReplyJson != null) {
                    if(cloudAutoReplyJson.has("alist")) {
                        ArrayList<SubItem> subItemsList = new ArrayList<SubItem>();
                        JSONArray alistJsonArray = cloudAutoReplyJson.getJSONArray("alist");
                        SubItem cloudAutoReplySubItem = new SubItem();
                        // True while the current SubItem has taken no entry yet; only that first
                        // entry may set color, attr, size and action, and later entries in the
                        // group contribute only their label text.
                        boolean needCreateNewSubItem = true;
                        for (int i = 0; i < alistJsonArray.length(); i++) {
                            JSONObject autoReplyItemJson = alistJsonArray.optJSONObject(i);
                            if(autoReplyItemJson != null){
                                if(autoReplyItemJson.has("label")) {
                                    // The first entry of a group sets the label; a later entry
                                    // appends to a non-empty label, or sets it if the label is
                                    // still empty.
                                    if (needCreateNewSubItem == true) {
                                        cloudAutoReplySubItem.setLabel(autoReplyItemJson.optString("label"));
                                    } else if (!TextUtils.isEmpty(cloudAutoReplySubItem.getLabel())) {
                                        cloudAutoReplySubItem.setLabel(cloudAutoReplySubItem.getLabel()+autoReplyItemJson.optString("label"));
                                    }else{
                                        cloudAutoReplySubItem.setLabel(autoReplyItemJson.optString("label"));
                                    }
                                }
                                if (autoReplyItemJson.has("color") && needCreateNewSubItem == true) {
                                    cloudAutoReplySubItem.setColor(autoReplyItemJson.optString("color"));
                                }
                                if (autoReplyItemJson.has("attr") && needCreateNewSubItem == true) {
                                    cloudAutoReplySubItem.setAttr(autoReplyItemJson.optString("attr"));
                                }
                                if (autoReplyItemJson.has("size") && needCreateNewSubItem == true) {
                                    cloudAutoReplySubItem.setSize(autoReplyItemJson.optString("size"));
                                }
                                if (autoReplyItemJson.has("action") && needCreateNewSubItem == true) {
                                    // getJSONArray throws if "action" is not an array, which
                                    // aborts the whole 20013 parse through the catch below.
                                    JSONArray actionJson = autoReplyItemJson.getJSONArray("action");
                                    cloudAutoReplySubItem.setAction(actionJson);
                                }
                                // Trace for
                                // [{label:"a",color:"red"},{label:"b",br:true},{label:"c"}]: i=0
                                // sets "a" and red and clears the flag; i=1 appends to "ab",
                                // ignores style, and br adds it and starts fresh; i=2 sets "c"
                                // and, being last, is added, giving "ab" and "c".
                                if (autoReplyItemJson.has("br")) {
                                    if (autoReplyItemJson.optBoolean("br", false) == true) {
                                        needCreateNewSubItem = true;
                                        subItemsList.add(cloudAutoReplySubItem);
                                        cloudAutoReplySubItem = new SubItem();
                                    }else{
                                        needCreateNewSubItem = false;
                                        // With "br" false the group stays open, and it is only
                                        // flushed here if this is the final entry of the array.
                                        if(i == alistJsonArray.length() - 1){
                                            subItemsList.add(cloudAutoReplySubItem);
                                        }
                                    }
                                }else{
                                    // An entry without "br" behaves like br false: the group
                                    // continues, and it is added only at the last index.
                                    if(i == alistJsonArray.length() - 1){
                                        subItemsList.add(cloudAutoReplySubItem);
                                    }
                                    needCreateNewSubItem = false;
                                }
                            }
                        }
                        // Set whenever "alist" exists, even when no SubItem was added and the list
                        // is empty.
                        itemsMsg.setItems(subItemsList);
                    }

                    if(cloudAutoReplyJson.has("from")){
                        itemsMsg.setFrom(cloudAutoReplyJson.getString("from"));
                    }
                }
                mTemplateMsg = itemsMsg;
            } catch (JSONException e) {
                WxLog.e("WxException", e.getMessage(), e);
            }
        }
    }

    /**
     * Builds a horizontal image-text block; optString yields "" and optJSONArray yields null for
     * missing keys, so absent fields become empty strings or null actions, not errors.
     */
    private HImageTextMsg getHImageTextMsg(JSONObject hImageJson){
        HImageTextMsg hImageTextMsg = new HImageTextMsg();
        hImageTextMsg.setImageAlign(hImageJson.optString("imageAlign"));
        hImageTextMsg.setAction(hImageJson.optJSONArray("action"));
        JSONObject imageJson = hImageJson.optJSONObject("image");
        // The image SubItem is created only when "image" is a JSON object; otherwise the
        // HImageTextMsg keeps its default image.
        if (imageJson != null) {
            SubItem image = new SubItem();
            image.setUrl(imageJson.optString("url"));
            JSONArray imageAction = imageJson.optJSONArray("action");
            image.setAction(imageAction);
            hImageTextMsg.setImage(image);
        }
        String imageFrom = hImageJson.optString("from");
        hImageTextMsg.setFrom(imageFrom);
        // The nested "multiTxt" object holds the title and description, each read with the same
        // label, action, color and attr keys.
        JSONObject multiTxtJson = hImageJson.optJSONObject("multiTxt");
        if (multiTxtJson != null) {
            MultiTxt multiTxt = new MultiTxt();
            JSONObject titleJson = multiTxtJson.optJSONObject("title");
            if (titleJson != null) {
                SubItem title = new SubItem();
                String titleConent = titleJson.optString("label");
                title.setLabel(titleConent);
                JSONArray titleAction = titleJson.optJSONArray("action");
                title.setAction(titleAction);
                String color = titleJson.optString("color");
                title.setColor(color);
                String attr = titleJson.optString("attr");
                title.setAttr(attr);
                multiTxt.setTitle(title);
            }

            JSONObject descripJson = multiTxtJson.optJSONObject("description");
            if (descripJson != null) {
                SubItem descrip = new SubItem();
                String descripConent = descripJson.optString("label");
                descrip.setLabel(descripConent);
                JSONArray descripAction = descripJson.optJSONArray("action");
                descrip.setAction(descripAction);
                String color = descripJson.optString("color");
                descrip.setColor(color);
                String attr = descripJson.optString("attr");
                descrip.setAttr(attr);
                multiTxt.setDescription(descrip);
            }

            JSONArray multiTxtAction = multiTxtJson.optJSONArray("action");
            // The action is set only when present, so a missing array keeps the MultiTxt default
            // rather than writing null.
            if (multiTxtAction != null) {
                multiTxt.setAction(multiTxtAction);
            }
            hImageTextMsg.setMultitxt(multiTxt);
        }
        return hImageTextMsg;
    }
    /**
     * Builds a vertical image-text block with the same image and from handling as
     * getHImageTextMsg, but title and description sit at top level, and there are also an image
     * description and buttons.
     */
    private VImageTextMsg getVImageTextMsg(JSONObject vImageJson){
        VImageTextMsg vImageTextMsg = new VImageTextMsg();
        vImageTextMsg.setImageAlign(vImageJson.optString("imageAlign"));
        vImageTextMsg.setAction(vImageJson.optJSONArray("action"));
        JSONObject imageJson = vImageJson.optJSONObject("image");
        if (imageJson != null) {
            SubItem image = new SubItem();
            image.setUrl(imageJson.optString("url"));
            JSONArray imageAction = imageJson.optJSONArray("action");
            image.setAction(imageAction);
            vImageTextMsg.setImage(image);
        }
        String imageFrom = vImageJson.optString("from");
        vImageTextMsg.setFrom(imageFrom);
        JSONObject titleJson = vImageJson.optJSONObject("title");
        if (titleJson != null) {
            SubItem title = new SubItem();
            String titleConent = titleJson.optString("label");
            title.setLabel(titleConent);
            JSONArray titleAction = titleJson.optJSONArray("action");
            title.setAction(titleAction);
            String color = titleJson.optString("color");
            title.setColor(color);
            String attr = titleJson.optString("attr");
            title.setAttr(attr);
            vImageTextMsg.setTitle(title);
        }
        JSONObject imageDescripJson = vImageJson.optJSONObject("imageDescription");
        // The image description takes only "label"; any action, color or attr under it is ignored.
        if (imageDescripJson != null) {
            SubItem imageDescrip = new SubItem();
            String descripConent = imageDescripJson.optString("label");
            imageDescrip.setLabel(descripConent);
            vImageTextMsg.setImageDescription(imageDescrip);
        }
        JSONObject descripJson = vImageJson.optJSONObject("description");
        if (descripJson != null) {
            SubItem descrip = new SubItem();
            String descripConent = descripJson.optString("label");
            descrip.setLabel(descripConent);
            JSONArray descripAction = descripJson.optJSONArray("action");
            descrip.setAction(descripAction);
            String color = descripJson.optString("color");
            descrip.setColor(color);
            String attr = descripJson.optString("attr");
            descrip.setAttr(attr);
            vImageTextMsg.setDescription(descrip);
        }
        JSONArray buttonsJsonArray = vImageJson.optJSONArray("buttons");
        // Buttons are set only for a non-empty array; a missing or empty "buttons" leaves the
        // default.
        if (buttonsJsonArray != null&& buttonsJsonArray.length()>0) {
            SubItem[] buttonsSubItems = new SubItem[buttonsJsonArray.length()];
            for (int i = 0; i < buttonsJsonArray.length(); i++) {
                JSONObject b_Json = buttonsJsonArray.optJSONObject(i);
                if (b_Json != null) {
                    SubItem b_subItem = new SubItem();
                    String b_title = b_Json.optString("label");
                    b_subItem.setLabel(b_title);
                    // optInt returns 0 when "type" is missing or not numeric, so such buttons get
                    // type 0.
                    int type = b_Json.optInt("type");
                    b_subItem.setType(type);
                    JSONArray b_Action = b_Json.optJSONArray("action");
                    b_subItem.setAction(b_Action);
                    // Non-object entries leave a null slot at their index, in the same way as the
                    // info array above.
                    buttonsSubItems[i] = b_subItem;
                }
            }
            vImageTextMsg.setButtons(buttonsSubItems);
        }
        return vImageTextMsg;
    }

    @Override
    public int getTmpid() {
        return tmpid;
    }

    @Override
    public void setTmpid(int tmpid) {
        // Only stores the id; it does not reparse tmp, so changing it after setTmp leaves
        // mTemplateMsg built for the old id.
        this.tmpid = tmpid;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String getSummary() {
        return summary;
    }

    @Override
    public void setSummary(String summary) {
        this.summary = summary;
    }

    @Override
    public String getIcon() {
        return icon;
    }

    @Override
    public void setIcon(String icon) {
        this.icon = icon;
    }

    @Override
    public String getGroupid() {
        return groupid;
    }

    @Override
    public void setGroupid(String groupid) {
        this.groupid = groupid;
    }

    @Override
    public int getGroupType() {
        return groupType;
    }

    @Override
    public void setGroupType(int groupType) {
        this.groupType = groupType;
    }

    @Override
    public String getDegreeText() {
        return degreeText;
    }

    @Override
    public void setDegreeText(String degreeText) {
        this.degreeText = degreeText;
    }

    @Override
    public String getDegreeType() {
        return degreeType;
    }

    @Override
    public void setDegreeType(String degreeType) {
        this.degreeType = degreeType;
    }

    @Override
    public int getExpiretime() {
        return expiretime;
    }

    @Override
    public void setExpiretime(int expiretime) {
        this.expiretime = expiretime;
    }

    @Override
    public String getAction() {
        return action;
    }

    @Override
    public void setAction(String action) {
        this.action = action;
    }

    @Override
    public String getUsertrackArgs() {
        return usertrackArgs;
    }

    public void setUsertrackArgs(String usertrackArgs) {
        this.usertrackArgs = usertrackArgs;
    }

    @Override
    public String getData() {
        return data;
    }

    @Override
    public void setData(String data) {
        this.data = data;
    }

    @Override
    public String getLayout() {
        // Null or empty falls back to "center", and the fallback is written into the field, so
        // later reads return "center" until setLayout changes it.
        if (TextUtils.isEmpty(layout)) {
            layout = "center";
        }
        return layout;
    }

    @Override
    public void setLayout(String layout) {
        this.layout = layout;
    }

    /**
     * Null if setTmp never ran with a known id, or if parsing threw before any assignment.
     */
    public BaseTemplateMsg getTemplateMsg() {
        return mTemplateMsg;
    }

    /**
     * Replaces the parsed block without touching tmp, so getTmp and getTemplateMsg can then
     * describe different content.
     */
    public void setTemplateMsg(BaseTemplateMsg mTemplateMsg) {
        this.mTemplateMsg = mTemplateMsg;
    }
}
