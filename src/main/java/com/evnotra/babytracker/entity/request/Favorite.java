/*
 * Holds a favourite to add; the three strings are set once by the constructor and cannot change
 * afterwards, as there are no setters.
 */
package com.evnotra.babytracker.entity.request;

/**
 * A post to add to the favourites: its kind (tid/yjtid), title and id.
 */
public class Favorite {
    private String idtype;
    private String title;
    private String id;

    public String getIdtype() {
        return idtype;
    }

    public String getTitle() {
        return title;
    }

    public String getId() {
        return id;
    }

    public Favorite(String idtype, String title, String id) {

    this.idtype = idtype;

    this.title = title;

    this.id = id;

    }
}
