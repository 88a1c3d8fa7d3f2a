/*
 * Public uid and nickname fields, tagged with the JsonTag interface.
 */
package com.evnotra.babytracker.entity;

public class BindInfo implements JsonTag {

    public int uid;
    public String nickname;

}
