/*
 * Plain data holder for one DPS row: an id that stays null until the first insert, a type label
 * that selects which query returns it, and a string payload.
 */
package com.evnotra.bury.db;

public class FlowRecord {

    private Long id;

    private String eventType;

    private String eventData;

    /**
     * Used by DpsDao.readEntity with values read straight from a cursor.
     */
    public FlowRecord(Long id, String eventType, String eventData){
        this.id = id;
        this.eventType = eventType;
        this.eventData = eventData;
    }

    public FlowRecord() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getEventType() {
        return eventType;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public String getEventData() {
        return eventData;
    }

    public void setEventData(String eventData) {
        this.eventData = eventData;
    }

}
