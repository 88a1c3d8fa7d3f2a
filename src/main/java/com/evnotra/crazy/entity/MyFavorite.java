/*
 * Holds one favorite entry as public fields; toString lists every field for logging.
 */
package com.evnotra.crazy.entity;

public class MyFavorite implements JsonTag {
	private static final long serialVersionUID = 1L;
	public int favid;
	public int uid;
	public int id;
	public String idtype;
	public int spaceuid;
	public String title;
	public String description;
	public String dateline;
	public String userName;
	
	@Override
	public String toString() {
		return "MyFavorite [favid=" + favid + ", uid=" + uid + ", id=" + id + ", idtype=" + idtype + ", spaceuid="
				+ spaceuid + ", title=" + title + ", description=" + description + ", dateline=" + dateline
				+ ", userName=" + userName + "]";
	}

}
