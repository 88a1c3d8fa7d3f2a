/*
 * Built by LuaOvScanner.analyze; beginL and endL are the first and last entries of lineList, which
 * is in left-to-right order.
 */
package com.evnotra.crazy.scan;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 连续的显色区域: the adjacent columns of one coloured line of a test strip, from beginL to endL.
 */
public class ContinusZone implements Serializable {

	private static final long serialVersionUID = 1L;

	public ContinusLine beginL;
	public ContinusLine endL;
	public List<ContinusLine> lineList = new ArrayList<ContinusLine>();
}
