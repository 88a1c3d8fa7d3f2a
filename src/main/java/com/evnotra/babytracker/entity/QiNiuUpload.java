package com.evnotra.babytracker.entity;

public class QiNiuUpload {

    //"hash" : "XkitjwRhfncNWbApjqGi5-fMGhGq",
    //"key" : "xxxxxx.png",
    //"persistentId" : "z0.552436ed9984022429736c6c"

    public String hash;
    /**
     * The object name the file was stored under in the bucket, as in the sample "xxxxxx.png".
     */
    public String key;
    public String persistentId;

}
