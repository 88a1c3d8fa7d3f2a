/*
 * Presenter and view pair for the avatar and nickname steps: uploadHeadIcon answers with
 * updateHeadIcon carrying the returned HeadIconInfo, and reUserName answers with redirectPage. The
 * onAttached hook is empty.
 */
package com.evnotra.babytracker.ui.initialdata.contract;

import android.content.Context;

import com.evnotra.babytracker.base.BaseView;
import com.evnotra.babytracker.base.BasePresenter;
import com.evnotra.babytracker.entity.HeadIconInfo;

public interface UploadHeadIconContract {

    abstract class Prestener extends BasePresenter<UploadHeadIconView> {

        public abstract void uploadHeadIcon(Context context, String photoPath);

        /**
         * Takes only the new nickname; the view gets no data back, just the redirectPage signal.
         */
        public abstract void reUserName(Context context, String nickName);

        @Override
        protected void onAttached() {

        }
    }

    public interface UploadHeadIconView extends BaseView {

        /**
         * 更新头像信息
         */
        void updateHeadIcon(HeadIconInfo headIconInfo);


        /**
         * 页面跳转
         */
        void redirectPage();
    }
}
