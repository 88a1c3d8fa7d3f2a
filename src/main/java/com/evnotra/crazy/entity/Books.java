/*
 * Holds one entry of an ebook catalog, which is either a book or an advertisement according to
 * type, and builds lists of these entries from a server JSON reply. fromJson reads the top-level
 * "list" array and fills every field for each element. It also collects chapter titles from that
 * element's "content" array, and it returns the entries in array order. The int flags is_new,
 * is_recommend and husband are read back as booleans by comparing them with 1. hasReadied is not
 * filled from JSON; it keeps its false default unless a caller sets it, and ReadiedComparator
 * sorts on it.
 */
package com.evnotra.crazy.entity;

import android.text.TextUtils;

import com.evnotra.crazy.utils.JsonUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Comparator;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 孕育优生-->孕育百科
 * 
 */
public class Books implements Serializable
{
    /**
     * These are the values the type field is meant to match; fromJson copies type from JSON as it
     * is, so any other string passes through unchanged.
     */
    public static final String TYPE_BOOK = "book";
    public static final String TYPE_ADV = "advertisement";
    private static final long serialVersionUID = 1L;

    // type === book || type === advertisement
    public String type;
    // type === advertisement->company
    public String company;
    // type === advertisement->link
    public String link;
    /**
     * Read from the "tid" key in fromJson; nothing else in this class uses it besides toString.
     */
    public int tid;

    /**
     * Filled from the JSON key "id", not "book_id".
     */
    public String book_id;
    public String title;
    public String cover;

    // 是否是最新上线
    public int is_new;
    // 是否是推荐
    public int is_recommend;
    // 是否是老公推荐
    public int husband;

    // 电子书页码
    public int number;
    // 电子书章节
    public int chapters;

    public String intro;
    public String share;
    public String shareUrl;

    /**
     * Starts as an empty list so that fromJson can append chapter titles straight away;
     * setCapterTitleList replaces the whole list.
     */
    public ArrayList<String> capterTitleList = new ArrayList<String>();

    /**
     * Each of these three checks treats only the value 1 as true, so 0 or any other number reads
     * as false.
     */
    public boolean isRecommend()
    {
        return is_recommend == 1;
    }

    public boolean isHusbandRecommend()
    {
        return husband == 1;
    }

    public boolean isNew()
    {
        return is_new == 1;
    }

    public String getBook_id()
    {
        return book_id;
    }

    public void setBook_id(String book_id)
    {
        this.book_id = book_id;
    }

    public String getTitle()
    {
        return title;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public String getCover()
    {
        return cover;
    }

    public void setCover(String cover)
    {
        this.cover = cover;
    }

    public int getIs_new()
    {
        return is_new;
    }

    public void setIs_new(int is_new)
    {
        this.is_new = is_new;
    }

    public int getIs_recommend()
    {
        return is_recommend;
    }

    public void setIs_recommend(int is_recommend)
    {
        this.is_recommend = is_recommend;
    }

    public int getHusband()
    {
        return husband;
    }

    public void setHusband(int husband)
    {
        this.husband = husband;
    }

    public int getNumber()
    {
        return number;
    }

    public void setNumber(int number)
    {
        this.number = number;
    }

    public int getChapters()
    {
        return chapters;
    }

    public void setChapters(int chapters)
    {
        this.chapters = chapters;
    }

    public String getIntro()
    {
        return intro;
    }

    public void setIntro(String intro)
    {
        this.intro = intro;
    }

    public String getShare()
    {
        return share;
    }

    public void setShare(String share)
    {
        this.share = share;
    }

    public ArrayList<String> getCapterTitleList()
    {
        return capterTitleList;
    }
    public String getShareUrl()
    {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl)
    {
        this.shareUrl = shareUrl;
    }

    public void setCapterTitleList(ArrayList<String> capterTitleList)
    {
        this.capterTitleList = capterTitleList;
    }

    /**
     * Never returns null. If the parsed object is null, or its "list" array is absent or empty,
     * the result is an empty list. Array elements that come back as null objects are skipped, so
     * the result can be shorter than the array.
     */
    public static ArrayList<Books> fromJson(String jsonString)
    {
        ArrayList<Books> items = new ArrayList<Books>();

        // The whole reply object serves as the data object, so "list" is read from its top level.
        JSONObject obj = JsonUtils.toJsonObject(jsonString);
        JSONObject data_obj = null;
        try
        {
            data_obj = obj;
        } catch (Exception e)
        {
            e.printStackTrace();
        }

        if (data_obj != null)
        {
            JSONArray articles = JsonUtils.getJSONArray(data_obj, "list");
            if (articles != null && articles.length() > 0)
            {
                for (int i = 0; i < articles.length(); i++)
                {
                    JSONObject item = JsonUtils.getJSONObject(articles, i);
                    if (item != null)
                    {
                        Books a = new Books();

                        // type, company, link and tid are written to the fields directly, while
                        // the rest go through setters; both paths only assign.
                        a.type = JsonUtils.getString(item, "type");
                        a.company = JsonUtils.getString(item, "company");
                        a.link = JsonUtils.getString(item, "link");
                        a.tid = JsonUtils.getInt(item, "tid");

                        a.setBook_id(JsonUtils.getString(item, "id"));
                        a.setTitle(JsonUtils.getString(item, "title"));
                        a.setCover(JsonUtils.getString(item, "cover"));
                        a.setIs_new(JsonUtils.getInt(item, "is_new"));
                        a.setIs_recommend(JsonUtils.getInt(item, "is_recommend"));
                        a.setHusband(JsonUtils.getInt(item, "husband"));

                        a.setNumber(JsonUtils.getInt(item, "number"));
                        a.setChapters(JsonUtils.getInt(item, "chapters"));

                        a.setIntro(JsonUtils.getString(item, "intro"));
                        a.setShare(JsonUtils.getString(item, "share"));
                        // The JSON key is share_url, while the field is shareUrl.
                        a.setShareUrl(JsonUtils.getString(item, "share_url"));

                        // Only chapter titles are kept from the content array. Titles that are
                        // empty or missing are dropped, so capterTitleList can hold fewer entries
                        // than the chapters count.
                        JSONArray chapters = JsonUtils.getJSONArray(item, "content");
                        if (chapters != null)
                        {
                            int chapter_count = chapters.length();
                            for (int j = 0; j < chapter_count; j++)
                            {
                                JSONObject chapter = JsonUtils.getJSONObject(chapters, j);
                                String chapterTitle = JsonUtils.getString(chapter, "chapter");
                                if (!TextUtils.isEmpty(chapterTitle)) a.capterTitleList.add(chapterTitle);
                            }
                        }

                        items.add(a);
                    }
                }
            }
        }

        return items;
    }

    /**
     * 已经阅读记录排序
     */
    public static class ReadiedComparator implements Comparator<Books>
    {
        @Override
        public int compare(Books lhs, Books rhs)
        {
            // Returns 1 when only rhs has been read, -1 when only lhs has, and 0 otherwise, so
            // read books sort first. For example, lhs unread and rhs read gives 1 - 0 = 1, and lhs
            // moves after rhs. Pairs in the same state compare as 0, so a stable sort such as
            // Collections.sort keeps their original order.
            return (rhs.hasReadied ? 1 : 0) - (lhs.hasReadied ? 1 : 0);
        }
    };

    // 孕育百科电子书-----是否已阅读
    public boolean hasReadied = false;

    @Override
    public String toString()
    {
        // Lists every data field except hasReadied.
        return "Books [book_id=" + book_id + ", title=" + title + ", cover=" + cover + ", is_new=" + is_new + ", is_recommend=" + is_recommend + ", husband=" + husband + ", number=" + number
                + ", chapters=" + chapters + ", intro=" + intro + ", share=" + share + ", shareUrl=" + shareUrl + ", capterTitleList=" + capterTitleList + ", type=" + type + ", company=" + company
                + ", link=" + link + ", tid=" + tid + "]";
    }

}
