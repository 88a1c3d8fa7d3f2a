/*
 * Declares the avatar-and-username screen's view callbacks and its presenter. As wired in
 * UploadHeadIconPrestener, a successful uploadHeadIcon leads to updateHeadIcon and a successful
 * reUserName leads to redirectPage.
 */
package com.evnotra.babytracker.ui.lifestage.initialdata.contract;

import android.content.Context;

import com.evnotra.babytracker.base.BasePresenter;
import com.evnotra.babytracker.base.Tagged;
import com.evnotra.babytracker.entity.HeadIconInfo;

public interface UploadHeadIconContract {
    interface UploadHeadIconView extends Tagged {
        /**
         * 上传头像成功
         */
        void updateHeadIcon(HeadIconInfo headIconInfo);

        /**
         * 重命名用户名完成
         */
        void redirectPage();
    }

    abstract class Prestener extends BasePresenter<UploadHeadIconView> {

        /**
         * Attaching the view starts nothing; requests begin only when the activity calls one of
         * the abstract methods.
         */
        @Override
        protected void onAttached() {

        }

        /**
         * 上传头像
         */
        public abstract void uploadHeadIcon(Context context, String filePath);

        /**
         * 上传用户名
         */
        public abstract void reUserName(Context context, String userName);


    }
}
