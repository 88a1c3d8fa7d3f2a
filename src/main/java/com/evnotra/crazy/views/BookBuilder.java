/*
 * build wraps each chapter's title and text into lines that fit the width, then cuts them into
 * pages that fit the height, giving a MyBook. setBook takes that book, and the page moves and
 * drawPage all read the shared currentPage index. Sizes come from the width and height given at
 * construction, so a book built for one size only fits a reader of that size.
 */
package com.evnotra.crazy.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;

import com.evnotra.crazy.entity.BookPage;
import com.evnotra.crazy.entity.MyBook;

import java.util.List;
import java.util.Vector;

/**
 * 课程阅读: lays a lesson's chapters out in pages of the reader's size (each chapter on a new page,
 * its title on its first page), and draws the current page.
 */
public class BookBuilder {

    private final int width;
    private final int height;
    private final int margin;
    private final Paint titlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float titleLineHeight;
    private final float textLineHeight;
    private int backgroundColor = Color.WHITE;
    private MyBook book;
    private int currentPage;

    /**
     * The margin is 16dp on every side, the title 20sp bold and the body 17sp; each line slot is
     * 1.6 times its text size.
     */
    public BookBuilder(Context context, int width, int height) {
        this.width = width;
        this.height = height;
        this.margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, context.getResources().getDisplayMetrics());
        titlePaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20, context.getResources().getDisplayMetrics()));
        titlePaint.setFakeBoldText(true);
        titlePaint.setColor(Color.parseColor("#333333"));
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 17, context.getResources().getDisplayMetrics()));
        textPaint.setColor(Color.parseColor("#555555"));
        titleLineHeight = titlePaint.getTextSize() * 1.6f;
        textLineHeight = textPaint.getTextSize() * 1.6f;
    }

    /**
     * The book of the chapters: the page each chapter starts on, and each chapter's share text and
     * link, go with it.
     */
    public MyBook build(String title, String shareUrl, List<String> chapters, List<String> contents,
                        Vector<String> chapterShare, Vector<String> chapterShareUrl) {
        Vector<BookPage> pages = new Vector<BookPage>();
        Vector<Integer> chapterIndex = new Vector<Integer>();
        float bodyHeight = height - 2 * margin;
        for (int c = 0; c < chapters.size(); c++) {
            // Records the index this chapter's first page will get, since every page added so far
            // belongs to earlier chapters.
            chapterIndex.add(pages.size());
            Vector<String> titleLines = wrap(chapters.get(c), titlePaint);
            // A chapter with no content entry gets empty text, which wraps to one blank line.
            Vector<String> lines = wrap(c < contents.size() ? contents.get(c) : "", textPaint);
            // Only the chapter's first page gives up room to its title lines.
            float room = bodyHeight - titleLines.size() * titleLineHeight;
            Vector<String> pageLines = new Vector<String>();
            Vector<String> pageTitle = titleLines;
            for (String line : lines) {
                if ((pageLines.size() + 1) * textLineHeight > room && !pageLines.isEmpty()) {
                    pages.add(new BookPage(pageTitle, pageLines));
                    pageLines = new Vector<String>();
                    pageTitle = new Vector<String>();
                    room = bodyHeight;
                }
                pageLines.add(line);
            }
            // The chapter's last page, possibly short, is always added, so the next chapter starts
            // on a fresh page.
            pages.add(new BookPage(pageTitle, pageLines));
        }
        return new MyBook(title, shareUrl, pages, chapterIndex, chapterShare, chapterShareUrl);
    }

    /**
     * Splits on newlines after dropping carriage returns; an empty paragraph stays a blank line,
     * and String.split drops trailing empty ones. breakText counts how many characters fit the
     * width; at least one is taken, so a too-narrow width cannot loop forever.
     */
    private Vector<String> wrap(String text, Paint paint) {
        Vector<String> lines = new Vector<String>();
        float lineWidth = width - 2 * margin;
        for (String paragraph : text.replace("\r", "").split("\n")) {
            String rest = paragraph;
            if (rest.length() == 0) {
                lines.add("");
                continue;
            }
            while (rest.length() > 0) {
                int n = Math.max(1, paint.breakText(rest, true, lineWidth, null));
                lines.add(rest.substring(0, n));
                rest = rest.substring(n);
            }
        }
        return lines;
    }

    public void setBackgroundColor(int color) {
        backgroundColor = color;
    }

    public void setBook(MyBook book) {
        this.book = book;
        currentPage = 0;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    /**
     * The page is not clamped here; drawPage paints only the background for an index outside the
     * book.
     */
    public void seekToPage(int page) {
        currentPage = page;
    }

    public void nextPage() {
        if (book != null && currentPage < book.pages.size() - 1) {
            currentPage++;
        }
    }

    public void prevPage() {
        if (currentPage > 0) {
            currentPage--;
        }
    }

    public boolean isFirstPage() {
        return currentPage <= 0;
    }

    public boolean isLastPage() {
        return book == null || currentPage >= book.pages.size() - 1;
    }

    /**
     * y is advanced before each line, so it becomes that line's baseline one slot below the
     * previous one; titles come first, then the body.
     */
    public void drawPage(Canvas canvas) {
        canvas.drawColor(backgroundColor);
        if (book == null || currentPage < 0 || currentPage >= book.pages.size()) {
            return;
        }
        BookPage page = book.pages.get(currentPage);
        float y = margin;
        for (String line : page.titleLines) {
            y += titleLineHeight;
            canvas.drawText(line, margin, y, titlePaint);
        }
        for (String line : page.pageLines) {
            y += textLineHeight;
            canvas.drawText(line, margin, y, textPaint);
        }
    }
}
