/*
 * Activity showing one custom card's overview, opened through launch with a card id in the intent.
 * Loading is a chain. onCreate asks the presenter for the card. showCustomCard gives it to the
 * adapter and then requests the summary page, which the adapter and mSummaryPage both keep. Join,
 * cancel and API clock-in each send a request and on success reload the card, which repeats the
 * whole chain and refreshes the summary. Join and cancel read mSummaryPage, so they depend on the
 * summary page having arrived first.
 */
package com.evnotra.babytracker.ui.customcard.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;

import com.evnotra.babytracker.api.ApiFactory;
import com.evnotra.babytracker.api.ToastErrorListener;
import com.evnotra.babytracker.base.BasePandectActivity;
import com.evnotra.babytracker.base.BasePandectAdapter;
import com.evnotra.babytracker.entity.CustomCard;
import com.evnotra.babytracker.entity.CustomCardClockSuccess;
import com.evnotra.babytracker.entity.SummaryPage;
import com.evnotra.babytracker.ui.antenatal.PublishFragment;
import com.evnotra.babytracker.ui.customcard.adapter.CustomCardPandectAdapter;
import com.evnotra.babytracker.ui.customcard.contract.CustomCardPandectContract;
import com.evnotra.babytracker.ui.customcard.prestener.CustomCardPandectPrestener;
import com.evnotra.babytracker.ui.dialog.PunchClockSuccessDialogFragment;
import com.evnotra.babytracker.ui.webview.WebViewFragment;
import com.evnotra.babytracker.utils.CommonUtils;
import com.evnotra.babytracker.utils.CycleCalculator;
import com.google.gson.JsonElement;

import java.util.ArrayList;

public class CustomCardPandectActivity extends BasePandectActivity<CustomCardPandectPrestener, CustomCardPandectAdapter> implements
        BasePandectAdapter.JoinListener, CustomCardPandectAdapter.ToClockListener,CustomCardPandectContract.PandectView{
    /**
     * Intent extra key shared by launch and onCreate.
     */
    private static final String CARDID="cardId";
    private int cardId=0;
    private SummaryPage mSummaryPage;

    public static void launch(Context mContext,int cardId){
        Intent intent=new Intent(mContext,CustomCardPandectActivity.class);
        intent.putExtra(CARDID,cardId);
        mContext.startActivity(intent);
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Falls back to 0 when the extra is missing, and 0 is then used as the card id for every
        // request.
        cardId=getIntent().getIntExtra(CARDID,0);
        mPresenter.customCard(cardId);
        setBottomFloatBtnVisible(View.GONE);
        hiddenFooter();
    }

    @Override
    protected void requestData(int page) {

    }

    private void querySummaryPage(int cardId) {
        // The phase is shifted by one before sending. The pregnancy day is only sent for shifted
        // values up to 2. A phase of 0 gives 1 and sends the current pregnancy day, while a phase
        // of 2 gives 3 and sends 0 days.
        int pregnancy = CommonUtils.getCurrentPhase() + 1;
        int days = pregnancy > 2 ? 0 : CycleCalculator.getInstance().getPregnancyDay();
        ApiFactory.getSummaryPage(this, cardId, "", pregnancy, days).subscribe(new ToastErrorListener() {
            @Override
            public void onNext(Object o) {
                handleSummaryPage((SummaryPage)o);
            }

            public void handleSummaryPage(SummaryPage summaryPage) {
                super.onNext(summaryPage);
                // The adapter gets the page before the field is set; both refer to the same
                // object, and the adapter needs it for the summary item to render.
                mAdapter.setSummaryPage(summaryPage);
                mSummaryPage = summaryPage;
            }
        });
    }

    @Override
    public BasePandectAdapter getAdapter() {
        // Starts with an empty list and a height of 8 passed to the base adapter, and wires this
        // activity as both join and clock-in listener.
        CustomCardPandectAdapter adapter=new CustomCardPandectAdapter(this,new ArrayList(),8);
        adapter.setToJoinListener(this);
        adapter.setToClockListener(this);
        return adapter;
    }

    @Override
    protected int getTvHead() {
        return 0;
    }

    @Override
    protected int getTvContent() {
        return 0;
    }

    @Override
    public void showCustomCard(CustomCard customCard) {
        // Card data and id go to the adapter before the summary page is requested; the summary
        // item stays partly bound until that request also succeeds.
        mAdapter.setCustomData(customCard);
        mAdapter.setCardId(cardId);
        querySummaryPage(cardId);
    }

    @Override
    public void toJoin() {
        // Action code 1 is sent for joining, using the id from the loaded summary page; the join
        // button only gets its listener once the adapter has that page.
        ApiFactory.getBabyDataRange(this, 1, mSummaryPage.card_info.id).subscribe(new ToastErrorListener() {
            @Override
            public void onNext(Object o) {
                handleJoinResult((JsonElement)o);
            }

            public void handleJoinResult(JsonElement jsonElement) {
                super.onNext(jsonElement);
                // Reloading the card also re-queries the summary page, so is_join and the visible
                // panel are refreshed.
                mPresenter.customCard(cardId);
            }
        });
    }

    @Override
    public void cancelJoin() {
        // Action code 2 is sent for leaving the plan, reached only after the user confirms the
        // removal dialog.
        ApiFactory.getBabyDataRange(this, 2, mSummaryPage.card_info.id).subscribe(new ToastErrorListener() {
            @Override
            public void onNext(Object o) {
                handleJoinResult((JsonElement) o);
            }

            public void handleJoinResult(JsonElement jsonElement) {
                super.onNext(jsonElement);
                mPresenter.customCard(cardId);
            }
        });
    }



    @Override
    public void toClock(String url) {
        // An empty URL means clocking in through the API here; a non-empty one opens that page in
        // a web view instead and sends no request.
        if(TextUtils.isEmpty(url)){
            ApiFactory.getCustomCardClockResult(this, cardId).subscribe(new ToastErrorListener() {
                @Override
                public void onNext(Object o) {
                    handleClockSuccess((CustomCardClockSuccess)o);
                }

                public void handleClockSuccess(CustomCardClockSuccess customCardClockSuccess) {
                    super.onNext(customCardClockSuccess);
                    showPunchClockSuccessDialog(customCardClockSuccess.msg);
                    // Shows the server's message first, then reloads the card so the counts and
                    // button state update.
                    mPresenter.customCard(cardId);
                }

            });
        }else {
            WebViewFragment.launch(this, url);
        }
    }

    public void toClockSuccess() {

    }

    /**
     * Builds the success dialog with the given message; its publish action opens the post screen
     * from this activity.
     */
    private void showPunchClockSuccessDialog(String clock) {
        PunchClockSuccessDialogFragment ff = new PunchClockSuccessDialogFragment();
        ff.setClockString(clock);
        ff.setToPublishListener(new PunchClockSuccessDialogFragment.OnPublishListener() {

            @Override
            public void toPublish() {
                PublishFragment.launchPost(CustomCardPandectActivity.this);
            }
        });
        CommonUtils.showDialogFragment(this, ff, "PunchClockSuccessDialogFragment");
    }

    @Override
    public FragmentActivity getActivity() {
        return this;
    }

}
