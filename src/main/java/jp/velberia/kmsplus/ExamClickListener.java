/*
 * Click handler on the main screen that opens the phone exam screen without finishing the main
 * activity.
 */
package jp.velberia.kmsplus;

import android.content.Intent;
import android.view.View;

import jp.velberia.kmsplus.exam.PhoneExamMainActivity;

class ExamClickListener implements View.OnClickListener {
    final NewMainActivity activity;
    ExamClickListener(NewMainActivity activity2) { activity = activity2; }
    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, PhoneExamMainActivity.class);
        activity.startActivity(intent);
    }
}
