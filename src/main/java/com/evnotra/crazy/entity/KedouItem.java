/*
 * One kedou record with id, uid, type, amount, detail text and dateline; toString prints every
 * field.
 */
package com.evnotra.crazy.entity;

public class KedouItem implements JsonTag {
	private static final long serialVersionUID = 1L;

	public String id;
	public String uid;
	public String type;
	public int kedou;
	public String detail;
	public long dateline;


	@Override
	public String toString() {
		return "KedouItem [id=" + id + ",uid=" + uid + ",type=" + type + ",kedou=" + kedou + ",detail=" + detail + ",dateline=" + dateline + "]";
	}
}
