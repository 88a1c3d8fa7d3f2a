/*
 * Filled by LuaOvScanner.analyze, one per bitmap column, with one DataSet per sampled row, so the
 * column's average grey can be computed.
 */
package com.evnotra.crazy.scan;

import com.evnotra.crazy.entity.DataSet;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 试纸图像中的一列像素: xOry is the column's x in the scanned bitmap, datasets the pixels of the
 * rows the scanner reads.
 */
public class ContinusLine implements Serializable {

	private static final long serialVersionUID = 1L;

	public int xOry;
	public List<DataSet> datasets = new ArrayList<DataSet>();

	public ContinusLine(int xOry) {
		this.xOry = xOry;
	}
}
