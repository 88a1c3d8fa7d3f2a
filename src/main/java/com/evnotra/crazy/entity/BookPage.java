/*
 * Holds one page of text as title lines and body lines. The constructor keeps the given vectors
 * themselves, so later changes to them show in the page.
 */
package com.evnotra.crazy.entity;

import java.io.Serializable;
import java.util.Iterator;
import java.util.Vector;

/**
 * 新的ContentPage，存放了标题和页面内容
 *
 */
public class BookPage implements Serializable {
	private static final long serialVersionUID = 1L;
	public Vector<String> titleLines;
	public Vector<String> pageLines;

	public BookPage(Vector<String> titleLines, Vector<String> pageLines) {
		super();
		this.titleLines = titleLines;
		this.pageLines = pageLines;
	}

	/**
	 * 该页是否为空白页面
	 *
	 * @return
	 */
	public boolean isBlankPage() {
		// Stays true for a null or empty body, or when every line is empty after trimming; the
		// first line with visible text ends the loop.
		boolean isBlankPage = true;

		if (pageLines != null && !pageLines.isEmpty()) {
			Iterator<String> iterator = pageLines.iterator();
			while (iterator.hasNext()) {
				String line = iterator.next().trim();
				if (line.length() != 0) {
					isBlankPage = false;
					break;
				}
			}
		}

		return isBlankPage;
	}

	@Override
	public String toString() {
		StringBuilder sb;

		sb = new StringBuilder();
		// Lines are appended with no separator, so consecutive lines run together in the output.
		for (int i = 0; i < titleLines.size(); i++) {
			sb.append(titleLines.get(i));
		}
		final String title = sb.toString();

		sb = new StringBuilder();
		for (int i = 0; i < pageLines.size(); i++) {
			sb.append(pageLines.get(i));
		}
		final String content = sb.toString();

		return "标题" + title + "\n内容" + content;
	}

}
