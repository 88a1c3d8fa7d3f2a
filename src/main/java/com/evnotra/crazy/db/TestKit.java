package com.evnotra.crazy.db;

import com.evnotra.crazy.utils.ListUtils;

/**
 * Entity for one row of the TESTKIT_DB table, mapped column by column in TestKitDao; field order
 * here matches the DAO's column indexes 0 to 11.
 */
public class TestKit implements IDSyncDataInterface {

    /**
     * Boxed so it can stay null until the row is inserted; the DAO then binds no key and copies
     * the generated row id back through setId.
     */
    private Long id;
    /**
     * Not-null value.
     */
    private int date;
    /**
     * Not-null value.
     */
    private int sync_status;
    /**
     * Not-null value.
     */
    private int sync_time;
    /**
     * Not-null value.
     */
    private int isdelete;
    /**
     * Not-null value.
     */
    private int color;
    /**
     * Not-null value.
     */
    private int status;
    /**
     * Not-null value.
     */
    private int sid;
    /**
     * Not-null value.
     */
    private int lh;
    /**
     * The three String fields map to nullable TEXT columns; null is stored as SQL NULL and read
     * back as null, never as an empty string.
     */
    private String rid;
    private String image;
    private String location;

    public TestKit() {
    }

    public TestKit(Long id) {
        this.id = id;
    }

    /**
     * Argument order must match the cursor column order used in TestKitDao.readEntity, since that
     * method calls this constructor positionally.
     */
    public TestKit(Long id, int date, int sync_status, int sync_time, int isdelete, int color, int status, int sid, int lh, String rid, String image, String location) {
        this.id = id;
        this.date = date;
        this.sync_status = sync_status;
        this.sync_time = sync_time;
        this.isdelete = isdelete;
        this.color = color;
        this.status = status;
        this.sid = sid;
        this.lh = lh;
        this.rid = rid;
        this.image = image;
        this.location = location;
    }

    @Override
    public Long getId() {
        return id;
    }

    @Override
    public void setId(Long id) {
        this.id = id;
    }

    /** Not-null value. */
    public int getDate() {
        return date;
    }

    /** Not-null value; ensure this value is available before it is saved to the database. */
    public void setDate(int date) {
        this.date = date;
    }

    /** Not-null value. */
    @Override
    public int getSync_status() {
        return sync_status;
    }

    /** Not-null value; ensure this value is available before it is saved to the database. */
    @Override
    public void setSync_status(int sync_status) {
        this.sync_status = sync_status;
    }

    /** Not-null value. */
    @Override
    public int getSync_time() {
        return sync_time;
    }

    /** Not-null value; ensure this value is available before it is saved to the database. */
    @Override
    public void setSync_time(int sync_time) {
        this.sync_time = sync_time;
    }

    /** Not-null value. */
    @Override
    public int getIsdelete() {
        return isdelete;
    }

    /** Not-null value; ensure this value is available before it is saved to the database. */
    @Override
    public void setIsdelete(int isdelete) {
        this.isdelete = isdelete;
    }

    /** Not-null value. */
    public int getColor() {
        return color;
    }

    /** Not-null value; ensure this value is available before it is saved to the database. */
    public void setColor(int color) {
        this.color = color;
    }

    /** Not-null value. */
    public int getStatus() {
        return status;
    }

    /** Not-null value; ensure this value is available before it is saved to the database. */
    public void setStatus(int status) {
        this.status = status;
    }

    /** Not-null value. */
    @Override
    public int getSid() {
        return sid;
    }

    /** Not-null value; ensure this value is available before it is saved to the database. */
    @Override
    public void setSid(int sid) {
        this.sid = sid;
    }

    /** Not-null value. */
    public int getLh() {
        return lh;
    }

    /** Not-null value; ensure this value is available before it is saved to the database. */
    public void setLh(int lh) {
        this.lh = lh;
    }

    @Override
    public String getRid() {
        return rid;
    }

    @Override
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

    @Override
    public String toString() {
        return "TestKit [id=" + id + ", date=" + date + ", sync_status="
                + sync_status + ", sync_time=" + sync_time + ", isdelete="
                + isdelete + ", color=" + color + ", status=" + status
                + ", sid=" + sid + ", lh=" + lh + ", rid=" + rid + ", image="
                + image + ", location=" + location + "]";
    }

    /**
     * Compares every column, including the id, so a row read back from the database equals an
     * unsaved copy only once both carry the same id.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null) {
            return false;
        }
        // Strings are compared null-safely: two null values count as equal, and null never equals
        // a non-null value.
        if (o instanceof TestKit) {
            TestKit t = (TestKit) o;
            return ListUtils.isEqual(id, t.id) && date == t.date
                    && sync_status == t.sync_status && sync_time == t.sync_time
                    && isdelete == t.isdelete && color == t.color
                    && status == t.status && sid == t.sid && lh == t.lh
                    && (rid == null ? t.rid == null : rid.equals(t.rid))
                    && (image == null ? t.image == null : image.equals(t.image))
                    && (location == null ? t.location == null : location.equals(t.location));
        }
        // Reached only for objects that are not TestKit, where Object identity has already failed,
        // so this returns false.
        return super.equals(o);
    }
}
