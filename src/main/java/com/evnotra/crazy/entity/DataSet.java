/*
 * A serializable record of one pixel's position and red, green and blue values, set by the
 * constructor; the fields stay public and writable.
 */
package com.evnotra.crazy.entity;

import java.io.Serializable;

/**
 * 一个像素的颜色值: index is the pixel's place along its line (row or column), r/g/b its colour.
 */
public class DataSet implements Serializable {

	private static final long serialVersionUID = 1L;

	public int index;
	public int r;
	public int g;
	public int b;

	public DataSet(int index, int r, int g, int b) {
		this.index = index;
		this.r = r;
		this.g = g;
		this.b = b;
	}
}
