/*
 * A single shared instance keeps the words the server has handed out under the current huodong
 * value. loadWords records that value and clears the kept list whenever it changes. nextWord
 * fetches one word for that value, keeps it if its content is new, then picks from the kept list
 * by day. The fields are read and written under the instance lock, except during the network call.
 */
package com.evnotra.babytracker.ui.main.view;

import android.text.TextUtils;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.TrackerApplication;
import com.evnotra.babytracker.api.ApiFactory;
import com.evnotra.babytracker.entity.BabyWord;

import java.util.ArrayList;
import java.util.List;

/**
 * 戳宝宝的互动语：从服务器取，活动期间(huodong = 1)取活动互动语；按孕天从服务器给过的互动语中选.
 */
public class BabyWordManager {

    private static final BabyWordManager instance = new BabyWordManager();

    private int huodong;
    /** The words the server has served under the current huodong, each once, in the order they came. */
    private final List<BabyWord> words = new ArrayList<>();

    private BabyWordManager() {
    }

    public static BabyWordManager getInstance() {
        return instance;
    }

    /**
     * 记下首页互动语带回的活动标记，之后戳宝宝时按它取互动语; words of the other set are dropped.
     */
    public synchronized void loadWords(int huodong) {
        // Switching to the other set empties the list, so the next nextWord starts again from
        // whatever the server sends.
        if (this.huodong != huodong) {
            words.clear();
        }
        this.huodong = huodong;
    }

    /**
     * 取孕期第 pregnancyDay 天的互动语：先向服务器取一条（新的记下），再按孕天在记下的互动语中选一条；
     * 服务器一条也没给过（没有互动语或没有网络）时，互动语就是这一天本身，如“孕120天”.
     * 网络请求是同步的，只在后台线程调用.
     */
    public BabyWord nextWord(int pregnancyDay) {
        try {
            // blockingFirst waits for the first item on the calling thread. Any RuntimeException,
            // a failed request included, is only logged, and the kept list is used as it stands.
            BabyWord served = ApiFactory.getBabyWord(TrackerApplication.getInstance(), huodong == 1).blockingFirst();
            synchronized (this) {
                if (!TextUtils.isEmpty(served.getContent()) && !isKept(served)) {
                    words.add(served);
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        synchronized (this) {
            if (!words.isEmpty()) {
                // floorMod keeps the index in range for any day, negative days too: with 3 kept
                // words, day 120 picks index 0, day 121 picks index 1, and day -1 picks index 2.
                return words.get(Math.floorMod(pregnancyDay, words.size()));
            }
        }
        return new BabyWord(TrackerApplication.getInstance().getString(R.string.baby_change_day, String.valueOf(pregnancyDay)));
    }

    private boolean isKept(BabyWord word) {
        for (BabyWord kept : words) {
            if (word.getContent().equals(kept.getContent())) {
                return true;
            }
        }
        return false;
    }

    public BabyWord randomFallbackWord() {
        // Day 0 always picks index 0, which is the first word kept, after one more word has been
        // asked of the server.
        return nextWord(0);
    }
}
