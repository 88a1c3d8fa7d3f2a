package com.evnotra.babytracker.ui.main.view;

import com.evnotra.babytracker.TrackerApplication;
import com.evnotra.babytracker.api.ApiFactory;
import com.evnotra.babytracker.entity.BabyWord;

/**
 * 戳宝宝的互动语：从服务器取，活动期间(huodong = 1)取活动互动语.
 */
public class BabyWordManager {

    private static final BabyWordManager instance = new BabyWordManager();

    private int huodong;

    private BabyWordManager() {
    }

    public static BabyWordManager getInstance() {
        return instance;
    }

    /**
     * 记下首页互动语带回的活动标记，之后戳宝宝时按它取互动语.
     */
    public void loadWords(int huodong) {
        this.huodong = huodong;
    }

    /**
     * 取下一条互动语。网络请求是同步的，只在后台线程调用；取不到时返回空的互动语.
     */
    public BabyWord nextWord(int pregnancyDay) {
        try {
            return ApiFactory.getBabyWord(TrackerApplication.getInstance(), huodong == 1).blockingFirst();
        } catch (RuntimeException e) {
            e.printStackTrace();
            return new BabyWord();
        }
    }

    public BabyWord randomFallbackWord() {
        return nextWord(0);
    }
}
