/*
 * Click listener that opens DangerAppActivity for its row, passing the row's tag so the result
 * with request code 1 can be routed back to that row by PhoneExamMainActivity.
 */
package jp.velberia.kmsplus.exam;

import android.content.Intent;
import android.view.View;

import jp.velberia.kmsplus.anti.DangerAppActivity;

class DangerAppClickListener implements View.OnClickListener {
    final DangerAppScanItem owner;

    DangerAppClickListener(DangerAppScanItem ctx) {
        owner = ctx;
    }

    @Override
    public void onClick(View view) {
        Intent i = new Intent();
        i.setClass(owner.context, DangerAppActivity.class);
        i.putExtra(ExamItem.EXAM_ITEM_TAG, owner.tag);
        owner.activity.startActivityForResult(i, 1);
    }
}
