/*
 * Keeps a book's pages, where each chapter starts, the share text and URL of each chapter, and the
 * reader's progress. Being Serializable, a whole book can go into an Intent or a file. Progress is
 * the last page index plus a list of chapters already read.
 */
package com.evnotra.crazy.entity;

import java.io.Serializable;
import java.util.Vector;

public class MyBook implements Serializable{
	
	private static final long serialVersionUID = 1L;
	public Vector<String> capterShareUrl;


	public MyBook(String bookTitle, String bookShareUrl, Vector<BookPage> pages, Vector<Integer> capterIndex,
			Vector<String> capterShare, Vector<String> capterShareUrl) {
		super();
		this.bookTitle = bookTitle;
		this.bookShareUrl = bookShareUrl;
		this.pages = pages;
		this.capterIndex = capterIndex;
		this.capterShare = capterShare;
		this.capterShareUrl = capterShareUrl;
		// Reading progress is never taken from the caller: the read-chapter list starts empty and
		// lastPage starts at 0.
		this.readedCapter = new Vector<String>();
	}

	public Vector<BookPage> pages;
	public Vector<Integer> capterIndex;
	public Vector<String> capterShare;
	public Vector<String> readedCapter;//记录已阅章节 阅读章节时记录
	public String bookTitle;
	public String bookShareUrl;
	
	public int lastPage;//记录上次最后阅读章节
	
	public void setReaded(int lastPageIndex){
		this.lastPage = lastPageIndex;
	}
	
	public int getLastPageIndex(){
		return this.lastPage;
	}
	
	/**
	 * Chapters are stored as decimal strings, so chapter 3 is kept as "3". Marking a chapter that
	 * is already listed leaves the vector unchanged, so no duplicates build up.
	 */
	public void setCapterReaded(int capterIndex){
		if (readedCapter.contains(String.valueOf(capterIndex))) {
		}else {
			readedCapter.add(String.valueOf(capterIndex));
		}
	}
	
	public Vector<String> getReadedCapter(){
		return readedCapter;
	}
	
	public Vector<Integer> getIndex(){
		return capterIndex;
	}
	
	public void setIndex(Vector<Integer> capterIndex){
		this.capterIndex = capterIndex;
	}
	
	public Vector<String> getCapterShare(){
		return capterShare;
	}
	
	public void setCapterShare(Vector<String> capterShare){
		this.capterShare = capterShare;
	}
	public Vector<String> getCapterShareUrl() {
		return capterShareUrl;
	}

}
