/*
 * Holds the metadata of one video, built from a JSON object and able to travel between Android
 * components as a Parcelable. fromJson fills every field with optString or optInt, so an absent
 * key becomes an empty string or 0 rather than null, while the nested media list, show list and
 * picture are delegated to the Medialist, Show and Pic factories. The Parcel constructor and
 * writeToParcel form a pair that must handle the same fields in the same order, and CREATOR is the
 * entry point Android uses to rebuild an instance. The getters only expose the fields.
 */
package com.lecloud.sdk.api.md.entity.vod.saas;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import org.json.JSONObject;

public class Videoinfo implements Parcelable {
   private String addtime;
   private String ark;
   private String businessline;
   private String chapter;
   private String cid;
   private String defaultvtype;
   private String duration;
   private String frommid;
   private String isdownload;
   private String isdrm;
   private List<Medialist> medialist;
   private String mmsid;
   private int mowner;
   private String name;
   private String p1;
   private String p2;
   private String p3;
   private String pa;
   private Pic pic;
   private String pid;
   private List<Show> show;
   private String url;
   private String vid;
   private int vowner;
   
   /**
    * Builds an instance through the public no-argument constructor and assigns every field. The
    * json argument must not be null because each field read calls a method on it. optJSONArray and
    * optJSONObject return null when the key is absent or holds another type, and that null is
    * passed on unchanged to the factory.
    */
   public static Videoinfo fromJson(JSONObject json) {
       Videoinfo videoinfo = new Videoinfo();
       videoinfo.addtime = json.optString("addtime");
       videoinfo.ark = json.optString("ark");
       videoinfo.businessline = json.optString("businessline");
       videoinfo.chapter = json.optString("chapter");
       videoinfo.cid = json.optString("cid");
       videoinfo.defaultvtype = json.optString("defaultvtype");
       videoinfo.duration = json.optString("duration");
       videoinfo.frommid = json.optString("frommid");
       videoinfo.isdownload = json.optString("isdownload");
       videoinfo.isdrm = json.optString("isdrm");
       videoinfo.medialist = Medialist.fromJsonArry(json.optJSONArray("medialist"));
       videoinfo.mmsid = json.optString("mmsid");
       videoinfo.mowner = json.optInt("mowner");
       videoinfo.name = json.optString("name");
       videoinfo.p1 = json.optString("p1");
       videoinfo.p2 = json.optString("p2");
       videoinfo.p3 = json.optString("p3");
       videoinfo.pa = json.optString("pa");
       videoinfo.pic = Pic.fromJson(json.optJSONObject("pic"));
       videoinfo.pid = json.optString("pid");
       videoinfo.show = Show.fromJsonArry(json.optJSONArray("show"));
       videoinfo.url = json.optString("url");
       videoinfo.vid = json.optString("vid");
       videoinfo.vowner = json.optInt("vowner");
       return videoinfo;
   }



    /**
     * Parcel data carries no field names, so reads must follow writeToParcel exactly. Moving or
     * dropping a single read shifts every later value onto the wrong field, for example reading
     * mmsid before medialist would consume the list's length as a string.
     */
    protected Videoinfo(Parcel in) {
        addtime = in.readString();
        ark = in.readString();
        businessline = in.readString();
        chapter = in.readString();
        cid = in.readString();
        defaultvtype = in.readString();
        duration = in.readString();
        frommid = in.readString();
        isdownload = in.readString();
        isdrm = in.readString();
        // Pairs with writeTypedList at the matching write position, and Android returns null here
        // when a null list was written.
        medialist = in.createTypedArrayList(Medialist.CREATOR);
        mmsid = in.readString();
        mowner = in.readInt();
        name = in.readString();
        p1 = in.readString();
        p2 = in.readString();
        p3 = in.readString();
        pa = in.readString();
        // Pic's class loader lets the Parcel find the Pic class when it reads the class name
        // written by writeParcelable, and a null pic comes back as null.
        pic = in.readParcelable(Pic.class.getClassLoader());
        pid = in.readString();
        show = in.createTypedArrayList(Show.CREATOR);
        url = in.readString();
        vid = in.readString();
        vowner = in.readInt();
    }

    /**
     * Leaves every String null and every int 0 until fromJson or a caller sets them.
     */
    public Videoinfo() {
    }

    /**
     * Android locates this through reflection, so it must stay public, static, final and named
     * CREATOR.
     */
    public static final Creator<Videoinfo> CREATOR = new Creator<Videoinfo>() {
        @Override
        public Videoinfo createFromParcel(Parcel in) {
            return new Videoinfo(in);
        }

        @Override
        public Videoinfo[] newArray(int size) {
            return new Videoinfo[size];
        }
    };

    public String getAddtime() {
        return addtime;
    }

    public String getArk() {
        return ark;
    }

    public String getBusinessline() {
        return businessline;
    }

    public String getChapter() {
        return chapter;
    }

    public String getCid() {
        return cid;
    }

    public String getDefaultvtype() {
        return defaultvtype;
    }

    public String getDuration() {
        return duration;
    }

    public String getFrommid() {
        return frommid;
    }

    public String getIsdownload() {
        return isdownload;
    }

    public String getIsdrm() {
        return isdrm;
    }

    public List<Medialist> getMedialist() {
        return medialist;
    }

    public String getMmsid() {
        return mmsid;
    }

    public int getMowner() {
        return mowner;
    }

    public String getName() {
        return name;
    }

    public String getP1() {
        return p1;
    }

    public String getP2() {
        return p2;
    }

    public String getP3() {
        return p3;
    }

    public String getPa() {
        return pa;
    }

    public Pic getPic() {
        return pic;
    }

    public String getPid() {
        return pid;
    }

    public List<Show> getShow() {
        return show;
    }

    public String getUrl() {
        return url;
    }

    public String getVid() {
        return vid;
    }

    public int getVowner() {
        return vowner;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(addtime);
        dest.writeString(ark);
        dest.writeString(businessline);
        dest.writeString(chapter);
        dest.writeString(cid);
        dest.writeString(defaultvtype);
        dest.writeString(duration);
        dest.writeString(frommid);
        dest.writeString(isdownload);
        dest.writeString(isdrm);
        dest.writeTypedList(medialist);
        dest.writeString(mmsid);
        dest.writeInt(mowner);
        dest.writeString(name);
        dest.writeString(p1);
        dest.writeString(p2);
        dest.writeString(p3);
        dest.writeString(pa);
        dest.writeParcelable(pic, flags);
        dest.writeString(pid);
        dest.writeTypedList(show);
        dest.writeString(url);
        dest.writeString(vid);
        dest.writeInt(vowner);
    }
}
