/*
 * MVP contract for the custom card overview: the presenter loads a card by id, and the view
 * receives the result through showCustomCard and supplies the FragmentActivity used to issue
 * requests.
 */
package com.evnotra.babytracker.ui.customcard.contract;

import android.support.v4.app.FragmentActivity;

import com.evnotra.babytracker.base.BasePresenter;
import com.evnotra.babytracker.base.Tagged;
import com.evnotra.babytracker.entity.CustomCard;

public interface CustomCardPandectContract {

    abstract class Prestener extends BasePresenter<PandectView> {
        @Override
        protected void onAttached() {

        }

        protected abstract void customCard(int cardId);

        protected abstract void toClockCustomCard(int cardId);
    }

    interface PandectView extends Tagged {
        void showCustomCard(CustomCard card);

        FragmentActivity getActivity();
    }
}
