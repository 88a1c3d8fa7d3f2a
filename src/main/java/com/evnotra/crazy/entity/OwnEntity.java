/*
 * Holds the current user's own profile counts; toString prints every field for logging.
 */
package com.evnotra.crazy.entity;

public class OwnEntity implements JsonTag {

    public static final long serialVersionUID = 1L;

    public String cuid;
    public int uid;

    public String username;
    public int titles;
    public int replys;
    public int favorites;
    public int follow_count;
    public int fans_count;

    @Override
    public String toString() {
        return "OwnEntity{" +
                "cuid='" + cuid + '\'' +
                ", uid=" + uid +
                ", username='" + username + '\'' +
                ", titles=" + titles +
                ", replys=" + replys +
                ", favorites=" + favorites +
                ", follow_count=" + follow_count +
                ", fans_count=" + fans_count +
                '}';
    }

}
