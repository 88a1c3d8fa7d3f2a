/*
 * Presenter that requests one custom card by id and hands the parsed result to the view;
 * toClockCustomCard has no body.
 */
package com.evnotra.babytracker.ui.customcard.prestener;

import com.evnotra.babytracker.api.ApiFactory;
import com.evnotra.babytracker.api.ToastErrorListener;
import com.evnotra.babytracker.entity.CustomCard;
import com.evnotra.babytracker.ui.customcard.contract.CustomCardPandectContract;

public class CustomCardPandectPrestener extends CustomCardPandectContract.Prestener {
    @Override
    public void customCard(int cardId) {
        // The request is tied to the view's activity; each emitted item is cast to CustomCard
        // before it reaches the view.
        ApiFactory.getCustomCard(mView.getActivity(), cardId).subscribe(new ToastErrorListener() {
            @Override
            public void onNext(Object o) {
                handleCustomCard((CustomCard) o);
            }

            public void handleCustomCard(CustomCard customCard) {
                // Calls the listener's own onNext first, then passes the card on to the view.
                super.onNext(customCard);
                mView.showCustomCard(customCard);
            }
        });
    }

    @Override
    public void toClockCustomCard(int cardId) {

    }
}
