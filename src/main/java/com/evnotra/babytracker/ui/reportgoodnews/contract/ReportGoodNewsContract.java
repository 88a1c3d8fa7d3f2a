/*
 * Declares the two sides of a posting screen: a presenter that submits a filled form and uploads
 * one image, and a view that gets the uploaded image URL, an upload failure, or the server reply
 * after a successful post.
 */
package com.evnotra.babytracker.ui.reportgoodnews.contract;

import android.support.v4.app.FragmentActivity;

import com.evnotra.babytracker.base.BasePresenter;
import com.evnotra.babytracker.base.Tagged;
import com.evnotra.babytracker.entity.ReportGoodNewsParam;

import java.util.Map;

public interface ReportGoodNewsContract {
    abstract class Presenter extends BasePresenter<ReportGoodNewsContract.ReportGoodNewsView> {
        public abstract void putDynamicList(ReportGoodNewsParam params);

        public abstract void postImage(String imagePath);

        /**
         * Attaching needs no setup; the presenter touches the view only when a request is made.
         */
        @Override
        protected void onAttached() {

        }
    }

    interface ReportGoodNewsView extends Tagged {
        /**
         * 显示宝宝头像
         *
         * @param imgUrl 上传图片返回的url
         */
        void initHeadIcon(String imgUrl);

        /**
         * 头像上传失败
         */
        void onHeadIconUploadFailed();

        /**
         * Receives the response body as string pairs once a post succeeds.
         */
        void RepublishSuccess(Map<String, String> bodyMap);

        FragmentActivity getActivity();


    }
}
