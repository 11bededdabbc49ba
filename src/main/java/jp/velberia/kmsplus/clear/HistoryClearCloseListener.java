/*
 * Click listener that finishes its HistoryShitClearActivity. onClearFinished installs it on the
 * one-key button once clearing is done.
 */
package jp.velberia.kmsplus.clear;

import android.view.View;

class HistoryClearCloseListener implements View.OnClickListener {


    final HistoryShitClearActivity activity;

    HistoryClearCloseListener(HistoryShitClearActivity historyshitcleaneractivity) {
        activity = historyshitcleaneractivity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
