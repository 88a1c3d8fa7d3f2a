/*
 * Sends the filled-in initial data to the server. On success it stores a new local Period built
 * from the returned account info, saves that info as the user profile and opens the main screen.
 * The view supplies the activity used for the request, the transformer, the DAO and navigation,
 * and ToastErrorListener handles errors.
 */
package com.evnotra.babytracker.ui.initialdata.prestener;

import com.evnotra.babytracker.api.ActivityTransformer;
import com.evnotra.babytracker.api.ToastErrorListener;
import com.evnotra.babytracker.api.ApiFactory;
import com.evnotra.babytracker.db.Period;
import com.evnotra.babytracker.db.dao.DaoProvider;
import com.evnotra.babytracker.entity.BindAccountInfo;
import com.evnotra.babytracker.entity.request.RequestInitData;
import com.evnotra.babytracker.ui.initialdata.contract.FillInitialDataContract;
import com.evnotra.babytracker.ui.main.view.MainActivity;
import com.evnotra.babytracker.utils.AppUtil;

public class FillInitialDataPrestener extends FillInitialDataContract.Prestener {

    public void submitBindAccount(RequestInitData requestInitData) {
        // Read before the request is sent, so the branch below sees the init state as it was
        // before AppUtil.saveUserInfo runs.
        final  boolean isInited = AppUtil.getUserInfo().isInited();
        ApiFactory.initData(mView.getActivity(), requestInitData)
                .a(ActivityTransformer.create(mView.getActivity()))
                .subscribe(new ToastErrorListener<BindAccountInfo>() {
                    @Override
                    public void onNext(BindAccountInfo bindAccountInfo) {
                        onAccountBound(bindAccountInfo);
                    }

                    public void onAccountBound(BindAccountInfo bindAccountInfo) {
                        Period period = new Period();
                        // An already initialised user gets the last stored period's cycle plus
                        // one, so last cycle 2 gives 3; otherwise cycle is never set on the new
                        // Period.
                        if (isInited) {
                            int cycle = DaoProvider.getInstance(mView.getActivity()).getLastPeriod().getCycle();
                            period.setCycle(1 + cycle);
                        }
                        period.setDate_ms(System.currentTimeMillis());
                        // Whole seconds as an int, next to the millisecond date_ms: 1700000000123
                        // ms becomes 1700000000.
                        period.setDateline(Long.valueOf(System.currentTimeMillis() / 1000).intValue());
                        period.setWeight_before(bindAccountInfo.getWeight());
                        period.setHeight(bindAccountInfo.getHeight());
                        period.setPregnancy_start(bindAccountInfo.getLast_start_day());
                        period.setPregnancy_due(bindAccountInfo.getDuedate());
                        DaoProvider.getInstance(mView.getActivity()).savePeriod(period);

                        //在更新本地用户数据资料
                        AppUtil.saveUserInfo(bindAccountInfo);

                        // The main screen is started only after both local saves, and before this
                        // activity finishes.
                        MainActivity.launch(mView.getActivity());
                        mView.getActivity().finish();
                    }
                });
    }
}
