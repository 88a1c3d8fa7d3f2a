// Stand-in for the OpenIM SDK's SmilyCache: its smileys and the GIFs of chats. The SDK's smiley set is
// not here, so there are no smileys (text stays as written); GIFs of messages are kept in memory.
package com.alibaba.mobileim.utility;

import android.content.Context;
import android.text.SpannableString;

import com.alibaba.mobileim.fundamental.graphic.GifFrame;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SmilyCache {

    private static final SmilyCache INSTANCE = new SmilyCache();

    private int maxGifCount = 10;
    private final LinkedHashMap<String, List<GifFrame>> gifs = new LinkedHashMap<String, List<GifFrame>>(16, 0.75f, true) {
        @Override
        protected boolean removeEldestEntry(Map.Entry<String, List<GifFrame>> eldest) {
            return size() > maxGifCount;
        }
    };

    public static SmilyCache getInstance() {
        return INSTANCE;
    }

    /** The text with its smiley codes as pictures; with no smileys, the text as it is. */
    public CharSequence getSmilySpan(Context context, CharSequence text, int size, boolean large) {
        return text == null ? null : new SpannableString(text);
    }

    /** The text with smiley codes in words; with no smileys, the text as it is. */
    public String parseMeaning(String text) {
        return text;
    }

    public String[] getMeanings() {
        return new String[0];
    }

    public String[] getShortCuts() {
        return new String[0];
    }

    /** The url of a GIF smiley by its view id: none here. */
    public String getGifSmilyUrl(int id) {
        return null;
    }

    /** The drawable of a built-in GIF smiley: none here (0). */
    public int getGifFrame(String key) {
        return 0;
    }

    public synchronized List<GifFrame> getGif(String key) {
        return gifs.get(key);
    }

    public synchronized void saveGif(String key, List<GifFrame> frames) {
        gifs.put(key, frames);
    }

    public synchronized void setMaxGifCount(int count) {
        maxGifCount = Math.max(1, count);
    }

    public synchronized void recycle() {
        gifs.clear();
    }
}
