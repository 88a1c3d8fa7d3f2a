/*
 * Holds one key/value pair, k and v, offered as a sort choice; toString prints both.
 */
package com.evnotra.crazy.entity;

public class PoSortChoice implements JsonTag {
	private static final long serialVersionUID = 1L;
	public String k;
	public String v;
	@Override
	public String toString() {
		return "PoSortChoice [k=" + k + ", v=" + v + "]";
	}
}
