/*
 * Holds one OVULATION_DB row: sync bookkeeping, a status code, color, lh, image and location
 * strings, and an is_smart flag. OvulationDao builds it through the 13-argument constructor or the
 * setters and reads it back through the getters in column order. toLuaObject copies lh, date and
 * id into a Lua table created through LuaConverter.
 */
package com.evnotra.crazy.db;

import com.evnotra.crazy.utils.LuaConverter;

import org.keplerproject.luajava.LuaException;
import org.keplerproject.luajava.LuaObject;
import org.keplerproject.luajava.LuaState;

/**
 * Entity mapped to table "OVULATION_DB".
 */
public class Ovulation implements IDSyncDataInterface{
	/**白板（正常的试纸）            */
	public final static int NORMAL_TEST_PAPER = 0;
	/**智能试纸*/
	public final static int SMART_TEST_PAPER = 1;
	
    /**
     * Stays null until the row is inserted; OvulationDao then sets it to the new rowid.
     */
    private Long id;
    private int date;
    private int sync_status;
    private int sync_time;
    private int isdelete;
    private int color;
    private int status;///<是不是强阳,为1的话说明是强阳.2表示转弱 
    private int sid;
    private int lh;
    private String rid;
    private String image;
    private String location;
    private int is_smart; //是否智能试纸

    /**
     * These are the named values for status; a new Ovulation starts at STATUS_DEFAULT because int
     * fields default to 0.
     */
    public final static int STATUS_DEFAULT = 0;
    public final static int STATUS_QIANGYANG = 1;
    public final static int STATUS_ZHUANRUO = 2;

    public Ovulation() {
    }

    public Ovulation(Long id) {
        this.id = id;
    }

    /**
     * Parameter order matches the OVULATION_DB column order that OvulationDao.readEntity passes;
     * the parameter local is stored as location.
     */
    public Ovulation(Long id, int date, int sync_status, int sync_time,
            int isdelete, int color, int status, int sid, int lh, String rid,
            String image, String local,int is_smart) {
        this.id = id;
        this.date = date;
        this.sync_status = sync_status;
        this.sync_time = sync_time;
        this.isdelete = isdelete;
        this.color = color;

        this.status =status;
        this.sid = sid;
        this.lh = lh;
        this.rid = rid;
        this.image = image;
        this.location = local;
        this.is_smart=is_smart;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getDate() {
        return date;
    }

    public void setDate(int date) {
        this.date = date;
    }

    public int getSync_status() {
        return sync_status;
    }

    public void setSync_status(int sync_status) {
        this.sync_status = sync_status;
    }

    public int getSync_time() {
        return sync_time;
    }

    public void setSync_time(int sync_time) {
        this.sync_time = sync_time;
    }

    public int getIsdelete() {
        return isdelete;
    }

    public void setIsdelete(int isdelete) {
        this.isdelete = isdelete;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getSid() {
        return sid;
    }

    public void setSid(int sid) {
        this.sid = sid;
    }

    public int getLh() {
        return lh;
    }

    public void setLh(int lh) {
        this.lh = lh;
    }

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
    
    
    
    public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public int getIs_smart() {
		return is_smart;
	}

	public void setIs_smart(int is_smart) {
		this.is_smart = is_smart;
	}

	/**
	 * Lists every field for logging, with null fields shown as the text null.
	 */
	@Override
    public String toString() {
        return "Ovulation [id=" + id + ", date=" + date + ", sync_status="
                + sync_status + ", sync_time=" + sync_time + ", isdelete="
                + isdelete + ", color=" + color + ", status=" + status
                + ", sid=" + sid + ", lh=" + lh + ", rid=" + rid + ", image="
                + image + ", location="+ location+",is_smart="+is_smart+"]";
    }

	/**
	 * 将对象转化为  LuaObject
	 */
	public LuaObject toLuaObject(LuaState mLuaState){
		String str = "paperData";
		LuaObject mObject = LuaConverter.createTable(mLuaState, str);
		// Fields are set in the order lh, date, id; if one set throws LuaException, the rest are
		// skipped, the stack trace is printed and the partly filled table is still returned.
		try {
			LuaConverter.setField(mObject, "lh", lh);
			LuaConverter.setField(mObject, "date", date);
			// id must be non-null here or intValue throws NullPointerException, so only saved rows
			// can be converted; the Long is narrowed to int, keeping only its low 32 bits, so for
			// example 4294967297 becomes 1.
			LuaConverter.setField(mObject, "id", id.intValue());// 进行转化
		} catch (LuaException e) {
			e.printStackTrace();
		}
		return mObject;
	}

}
