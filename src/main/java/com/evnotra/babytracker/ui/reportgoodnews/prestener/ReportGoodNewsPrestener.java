/*
 * Runs the two network calls behind the posting form: submitting the filled form and uploading one
 * chosen image. Each request is built by ApiFactory with the view's activity and shows a progress
 * dialog through DialogRequest. Its result is then passed back to the view, so the view must stay
 * attached until the request finishes.
 */
package com.evnotra.babytracker.ui.reportgoodnews.prestener;

import com.evnotra.babytracker.api.ApiFactory;
import com.evnotra.babytracker.api.DialogRequest;
import com.evnotra.babytracker.api.ToastErrorListener;
import com.evnotra.babytracker.entity.ReportGoodNewsParam;
import com.evnotra.babytracker.entity.UploadFile;
import com.evnotra.babytracker.ui.reportgoodnews.contract.ReportGoodNewsContract;

import java.io.File;
import java.util.Map;

public class ReportGoodNewsPrestener extends ReportGoodNewsContract.Presenter {
    /**
     * 发布报喜内容
     */
    @Override
    public void putDynamicList(ReportGoodNewsParam params) {
        // The response is cast to a string map, so any other type throws ClassCastException inside
        // onNext. The base onNext runs before the view is told. Errors go to ToastErrorListener
        // alone, so the view gets no failure callback for a post.
        ApiFactory.submitDynamicPost(mView.getActivity(), params, true)
                .compose(new DialogRequest(mView.getActivity()))
                .subscribe(new ToastErrorListener() {
                    @Override
                    public void onNext(Object object) {
                        handleResult((Map<String, String>) object);
                    }

                    public void handleResult(Map<String, String> bodyMap) {
                        super.onNext(bodyMap);
                        mView.RepublishSuccess(bodyMap);
                    }
                });
    }

    @Override
    public void postImage(String imagePath) {
        // Uploads the file at imagePath under the fixed path string. On success the view gets the
        // returned URL; on error the base listener reports it first, then the view clears its
        // uploading state.
        ApiFactory.uploadImage(mView.getActivity(), new File(imagePath), "yunji/nowater")
                .compose(new DialogRequest(mView.getActivity()))
                .subscribe(new ToastErrorListener() {
                    @Override
                    public void onNext(Object object) {
                        handleUploadResult((UploadFile) object);
                    }

                    public void handleUploadResult(UploadFile file) {
                        super.onNext(file);
                        mView.initHeadIcon(file.getUrl());
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mView.onHeadIconUploadFailed();
                    }
                });
    }

}
