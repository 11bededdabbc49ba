/*
 * Limits a password field to what the activity's stripNonAlphanumeric returns. It rewrites the
 * text as it is typed and keeps the cursor at the end.
 */
package jp.velberia.kmsplus.privacy;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * 密码输入框的输入限制监听器
 * 
 * 
 */
class PasswordTextWatcher implements TextWatcher {

  final CheckPwdActivity activity;

  private final EditText input;

  private int textLength = 0;

  int lastCount = 0;

  PasswordTextWatcher(CheckPwdActivity activity, EditText input) {

    this.activity = activity;
    this.input = input;
    this.textLength = 0;
    this.lastCount = 0;
  }

  @Override
  public void afterTextChanged(Editable s) {

  }

  @Override
  public void beforeTextChanged(CharSequence s, int start,
      int count, int after) {

  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before,
      int count) {

    textLength = before + count;
    String orig = this.input.getText().toString().trim();
    String corrected = "";

    // If the stripping throws, corrected stays empty and any non-empty input is cleared.
    try {
      corrected = this.activity.stripNonAlphanumeric(orig);
    } catch (Exception e) {
      e.printStackTrace();
    }

    if (!orig.equals(corrected)) {
      // setText fires onTextChanged again, but on that pass the text already matches, so the
      // rewrite stops after one round.
      this.input.setText(corrected);
    }

    this.input.setSelection(this.input.length());

    textLength = this.input.length();
  }
}
