/*
 * Holds one temperature reading for a date, together with the id and sync fields (status, time and
 * a delete marker) that TemperatureDao writes to and reads from TEMPERATURE_DB. It also offers the
 * value through ListUtils.celsiusToFahrenheit and copies the date and temperature into a Lua
 * table.
 */
package com.evnotra.crazy.db;

import com.evnotra.crazy.utils.ListUtils;
import com.evnotra.crazy.utils.LuaConverter;

import org.keplerproject.luajava.LuaException;
import org.keplerproject.luajava.LuaObject;
import org.keplerproject.luajava.LuaState;

/**
 * Entity mapped to table "TEMPERATURE_DB".
 */
public class Temperature implements DateSyncDataInterface{
 
    /**
     * The id stays null until the row is inserted; TemperatureDao then sets it from the row id
     * SQLite assigns.
     */
    private Long id;
    private double temperature;
    /**
     * The DATE column is UNIQUE in TemperatureDao's table, so at most one stored reading exists
     * per date value.
     */
    private int date;
    private int sync_status;
    private int sync_time;
    private int isdelete;
 
    public Temperature() {
    }
 
    public Temperature(Long id) {
        this.id = id;
    }
 
    public Temperature(Long id, double temperature, int date, int sync_status, int sync_time, int isdelete) {
        this.id = id;
        this.temperature = temperature;
        this.date = date;
        this.sync_status = sync_status;
        this.sync_time = sync_time;
        this.isdelete = isdelete;
    }
 
    @Override
    public Long getId() {
        return id;
    }
 
    @Override
    public void setId(Long id) {
        this.id = id;
    }
 
    public double getTemperature() {
        return temperature;
    }
 
    public void setTemperature(double temperature) {
        this.temperature = temperature;
    }
 
    @Override
    public int getDate() {
        return date;
    }
 
    @Override
    public void setDate(int date) {
        this.date = date;
    }
 
    @Override
    public int getSync_status() {
        return sync_status;
    }
 
    @Override
    public void setSync_status(int sync_status) {
        this.sync_status = sync_status;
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
    public int getIsdelete() {
        return isdelete;
    }
 
    @Override
    public void setIsdelete(int isdelete) {
        this.isdelete = isdelete;
    }


    /**
     * The temperature and all sync fields keep their default values of zero. Setting id to null
     * leaves the key to SQLite when the object is inserted.
     */
    public Temperature(int date) {
        this.date = date;
        this.id = null;
    }

    /**
     * Passes the stored temperature to ListUtils.celsiusToFahrenheit and returns its result; the
     * field itself is not changed.
     */
    public double getTemperatureInF(){
        return ListUtils.celsiusToFahrenheit(temperature);
    }

    /**
     * Only the date and temperature fields are copied into the table, which is created under the
     * name "LuaTemp"; the id and sync fields are left out.
     */
    public LuaObject toLuaTable(LuaState L) {
        LuaObject o =LuaConverter.createTable(L, "LuaTemp");
        try {
            LuaConverter.setField(o,"date",date);
            LuaConverter.setField(o,"temperature",temperature);
        } catch (LuaException e) {
            e.printStackTrace();
        }
        return o;
    }
    

}
