/*
 * Holds three integers set once by the constructor and printed by toString.
 */
package com.evnotra.crazy.entity;

public class LuaOvResult {
	public int xLeft;
	public int xRight;
	public int lh;

	public LuaOvResult(int xLeft, int xRight, int lh) {
		super();
		this.xLeft = xLeft;
		this.xRight = xRight;
		this.lh = lh;
	}

	@Override
	public String toString() {
		return "LuaOvResult [xLeft=" + xLeft + ", xRight=" + xRight + ", lh=" + lh + "]";
	}

}
