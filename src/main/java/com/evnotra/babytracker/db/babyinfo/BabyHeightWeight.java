/*
 * Holds one row of growth reference ranges: minimum and maximum height and weight, kept separately
 * for boys and girls, plus an int index. Every field is a plain float or int with no checks, so a
 * minimum larger than its maximum is stored as given. The class implements JsonTag and has
 * bean-style getters and setters whose names keep the underscore field names.
 */
package com.evnotra.babytracker.db.babyinfo;

import com.evnotra.babytracker.entity.JsonTag;

public class BabyHeightWeight implements JsonTag {

    /**
     * Plain int with no range check; zero when the object is built with the no-argument
     * constructor.
     */
    private int index;

    private float boy_min_height;// 男宝最小身高
    private float boy_max_height;// 男宝最大身高
    private float girl_min_height;// 女宝最小身高
    private float girl_max_height;// 女宝最大身高

    private float boy_min_weight;// 男宝最小体重
    private float boy_max_weight;// 男宝最大体重
    private float girl_min_weight;// 女宝最小体重
    private float girl_max_weight;// 女宝最大体重

    /**
     * Argument order is index, then the four heights (boy min, boy max, girl min, girl max), then
     * the four weights in the same order; swapping two floats still compiles.
     */
    public BabyHeightWeight(int index, float boy_min_height, float boy_max_height,
            float girl_min_height, float girl_max_height, float boy_min_weight,
            float boy_max_weight, float girl_min_weight, float girl_max_weight) {
        this.index = index;
        this.boy_min_height = boy_min_height;
        this.boy_max_height = boy_max_height;
        this.girl_min_height = girl_min_height;
        this.girl_max_height = girl_max_height;
        this.boy_min_weight = boy_min_weight;
        this.boy_max_weight = boy_max_weight;
        this.girl_min_weight = girl_min_weight;
        this.girl_max_weight = girl_max_weight;
    }

    /**
     * Leaves every field at zero, so a caller using it must fill the values through the setters.
     */
    public BabyHeightWeight() {
    }

    public int getIndex() {
        return this.index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * Each getter and setter reads or writes exactly one field, with no conversion or validation.
     */
    public float getBoy_min_height() {
        return this.boy_min_height;
    }

    public void setBoy_min_height(float boy_min_height) {
        this.boy_min_height = boy_min_height;
    }

    public float getBoy_max_height() {
        return this.boy_max_height;
    }

    public void setBoy_max_height(float boy_max_height) {
        this.boy_max_height = boy_max_height;
    }

    public float getGirl_min_height() {
        return this.girl_min_height;
    }

    public void setGirl_min_height(float girl_min_height) {
        this.girl_min_height = girl_min_height;
    }

    public float getGirl_max_height() {
        return this.girl_max_height;
    }

    public void setGirl_max_height(float girl_max_height) {
        this.girl_max_height = girl_max_height;
    }

    public float getBoy_min_weight() {
        return this.boy_min_weight;
    }

    public void setBoy_min_weight(float boy_min_weight) {
        this.boy_min_weight = boy_min_weight;
    }

    public float getBoy_max_weight() {
        return this.boy_max_weight;
    }

    public void setBoy_max_weight(float boy_max_weight) {
        this.boy_max_weight = boy_max_weight;
    }

    public float getGirl_min_weight() {
        return this.girl_min_weight;
    }

    public void setGirl_min_weight(float girl_min_weight) {
        this.girl_min_weight = girl_min_weight;
    }

    public float getGirl_max_weight() {
        return this.girl_max_weight;
    }

    public void setGirl_max_weight(float girl_max_weight) {
        this.girl_max_weight = girl_max_weight;
    }
}
