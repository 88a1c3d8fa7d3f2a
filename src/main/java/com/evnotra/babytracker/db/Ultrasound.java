/*
 * Holds one ultrasound entry timestamped by date_ms, with an endometrium value, three left and
 * three right follicle sizes, a status code and an image string. It implements BSyncData so sync
 * code can read and set its id, date_ms, sync status, sync time, time zone and deletion flag. Only
 * time_zone is filled from the environment at construction. The class performs no validation or
 * derived calculation, and toString dumps every field for logging.
 */
package com.evnotra.babytracker.db;

import com.evnotra.babytracker.db.interfaces.BSyncData;
import com.evnotra.babytracker.utils.CommonUtils;

public class Ultrasound implements BSyncData {

    private Long id;
    private long date_ms; //实际的时间戳
    private int sync_status;
    private long dateline;
    /**
     * dateline is a long here, unlike the int used by State and Weight.
     */
    private int sync_time;
    /**
     * Evaluated on every construction, then replaced by the full constructor's time_zone argument.
     */
    private int time_zone = CommonUtils.getTimezoneHours();
    /**
     * Has no initializer, unlike State and Weight, so an Ultrasound built with the no-arg
     * constructor reports cycle 0 until setCycle is called.
     */
    private int cycle;

    private int is_deleted;
    private int endothelium; //子宫内膜厚度
    private int left1; //左侧1号卵泡大小
    private int left2; //左侧2号卵泡大小
    private int left3; //左侧3号卵泡大小
    /**
     * right1 to right3 are stored alongside left1 to left3 and printed next to them by toString.
     * Nothing here orders, compares or checks the ranges of the six sizes.
     */
    private int right1;
    private int right2;
    private int right3;

    /**
     * status defaults to 0 and image to null, and no code in this class interprets either value.
     */
    private int status;
    private String image;

    public Ultrasound() {
    }

    /**
     * Assigns all seventeen arguments in declaration order. The time_zone argument overwrites the
     * value set by the field initializer.
     */
    public Ultrasound(Long id, long date_ms, int sync_status, long dateline, int sync_time,
            int time_zone, int cycle, int is_deleted, int endothelium, int left1, int left2,
            int left3, int right1, int right2, int right3, int status, String image) {
        this.id = id;
        this.date_ms = date_ms;
        this.sync_status = sync_status;
        this.dateline = dateline;
        this.sync_time = sync_time;
        this.time_zone = time_zone;
        this.cycle = cycle;
        this.is_deleted = is_deleted;
        this.endothelium = endothelium;
        this.left1 = left1;
        this.left2 = left2;
        this.left3 = left3;
        this.right1 = right1;
        this.right2 = right2;
        this.right3 = right3;
        this.status = status;
        this.image = image;
    }

    /**
     * Lists every field in declaration order. image is wrapped in single quotes, so a null image
     * prints as 'null' and an empty one as ''.
     */
    @Override
    public String toString() {
        return "Ultrasound{" +
                "id=" + id +
                ", date_ms=" + date_ms +
                ", sync_status=" + sync_status +
                ", dateline=" + dateline +
                ", sync_time=" + sync_time +
                ", time_zone=" + time_zone +
                ", cycle=" + cycle +
                ", is_deleted=" + is_deleted +
                ", endothelium=" + endothelium +
                ", left1=" + left1 +
                ", left2=" + left2 +
                ", left3=" + left3 +
                ", right1=" + right1 +
                ", right2=" + right2 +
                ", right3=" + right3 +
                ", status=" + status +
                ", image='" + image + '\'' +
                '}';
    }

    @Override
    public Long getId() {
        return id;
    }

    @Override
    public void setId(Long id) {
        this.id = id;
    }

    @Override
    public long getDate_ms() {
        return date_ms;
    }

    @Override
    public void setDate_ms(long date_ms) {
        this.date_ms = date_ms;
    }

    @Override
    public int getSync_status() {
        return sync_status;
    }

    @Override
    public void setSync_status(int sync_status) {
        this.sync_status = sync_status;
    }

    public long getDateline() {
        return dateline;
    }

    public void setDateline(long dateline) {
        this.dateline = dateline;
    }

    @Override
    public int getSync_time() {
        return sync_time;
    }

    @Override
    public void setSync_time(int sync_time) {
        this.sync_time = sync_time;
    }

    @Override
    public int getTime_zone() {
        return time_zone;
    }

    @Override
    public void setTime_zone(int time_zone) {
        this.time_zone = time_zone;
    }

    public int getCycle() {
        return cycle;
    }

    public void setCycle(int cycle) {
        this.cycle = cycle;
    }

    @Override
    public int getIs_deleted() {
        return is_deleted;
    }

    @Override
    public void setIs_deleted(int is_deleted) {
        this.is_deleted = is_deleted;
    }

    public int getEndothelium() {
        return endothelium;
    }

    public void setEndothelium(int endothelium) {
        this.endothelium = endothelium;
    }

    public int getLeft1() {
        return left1;
    }

    public void setLeft1(int left1) {
        this.left1 = left1;
    }

    public int getLeft2() {
        return left2;
    }

    public void setLeft2(int left2) {
        this.left2 = left2;
    }

    public int getLeft3() {
        return left3;
    }

    public void setLeft3(int left3) {
        this.left3 = left3;
    }

    public int getRight1() {
        return right1;
    }

    public void setRight1(int right1) {
        this.right1 = right1;
    }

    public int getRight2() {
        return right2;
    }

    public void setRight2(int right2) {
        this.right2 = right2;
    }

    public int getRight3() {
        return right3;
    }

    public void setRight3(int right3) {
        this.right3 = right3;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }


}
