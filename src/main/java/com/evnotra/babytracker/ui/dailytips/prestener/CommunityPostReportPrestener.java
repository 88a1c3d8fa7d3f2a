/*
 * Sends a report for either a dynamic or a regular post, chosen by a flag, and calls reportSuccess
 * on the attached view when the response arrives. Failures go to ToastErrorListener. Both paths
 * read mView, so the view must be attached before report is called.
 */
package com.evnotra.babytracker.ui.dailytips.prestener;

import com.evnotra.babytracker.api.ApiFactory;
import com.evnotra.babytracker.api.ToastErrorListener;
import com.evnotra.babytracker.entity.request.Report;
import com.evnotra.babytracker.ui.dailytips.contract.CommunityPostReportContract;
import com.google.gson.JsonElement;

public class CommunityPostReportPrestener extends CommunityPostReportContract.Prestener {

    /**
     * The isDynamic flag decides the endpoint; tid, fid and pid are passed through unchanged to
     * either path.
     */
    public void report(int tid, int fid, int pid, String useId,boolean isDynamic) {
        //如果帖子是动态的走，动态接口
        if (isDynamic) {
            reportDynamic(tid, fid, pid,useId);
        } else {
            reportPost(tid,fid,pid,useId);
        }
    }

    private void reportPost(int tid, int fid, int pid, String useId) {

        // Each onNext value is cast to JsonElement, so any other response type would throw a
        // ClassCastException.
        ApiFactory.queryPostList(mView.getActivity(), pid, tid, fid, useId)
                .subscribe(new ToastErrorListener() {
                    @Override
                    public void onNext(Object data) {
                        onReported((JsonElement) data);
                    }

                    public void onReported(JsonElement jsonElement) {
                        mView.reportSuccess();
                    }
                });
    }

    /**
     * 动态举报请求
     */
    private void reportDynamic(int tid, int fid, int pid,String content) {
        // The fourth argument of report arrives here as content and becomes the Report message.
        Report report = new Report();
        report.setFid(fid);
        report.setPid(pid);
        report.setTid(tid);
        report.setMessage(content);

        ApiFactory.reportPost(mView.getActivity(),report)
                .subscribe(new ToastErrorListener(){
                    @Override
                    public void onNext(Object data) {
                        // The reportSuccess callback fires once for each item emitted by the
                        // request.
                        onReported((JsonElement) data);
                    }

                    public void onReported(JsonElement jsonElement) {
                        mView.reportSuccess();
                    }
                });
    }
}
