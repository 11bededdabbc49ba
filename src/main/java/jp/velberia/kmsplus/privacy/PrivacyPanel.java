/*
 * Base for the privacy screen's tab pages. The constructor inflates the given layout once and
 * keeps the context; subclasses set adapter and look up their views in that root.
 */
package jp.velberia.kmsplus.privacy;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Adapter;

abstract class PrivacyPanel {

  final PrivacyMainActivity mainActivity;

  protected View view;

  protected Context context;

  protected Adapter adapter;

  PrivacyPanel(PrivacyMainActivity mainActivity, Context context, int layoutId) {

    this.mainActivity = mainActivity;
    this.view = null;
    this.context = null;
    this.adapter = null;
    this.context = context;
    this.view =
        LayoutInflater.from(context).inflate(layoutId, null);
  }

  public View getRootView() {

    return this.view;
  }
}
