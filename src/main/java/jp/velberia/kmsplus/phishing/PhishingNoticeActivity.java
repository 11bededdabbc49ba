/*
 * Shows a warning dialog for the URL in the intent's "url" extra, drawn as a system alert window
 * so it can appear above other apps; that window type needs the SYSTEM_ALERT_WINDOW permission.
 * The dialog is rebuilt on every resume and dismissed on pause, so returning to the activity shows
 * a fresh one, and onDestroy cancels it. Its buttons and underlined report link are wired to
 * separate listener classes that receive this activity.
 */
package jp.velberia.kmsplus.phishing;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.ikingsoftjp.mguardprooem9.R;

public class PhishingNoticeActivity extends Activity {
    /**
     * Replaced in onCreate by the "url" extra, which is null when the extra is absent.
     */
    String url = "";
    /**
     * Read from the "what" extra in onCreate, falling back to 1 when the extra is absent.
     */
    int what = 1;
    AlertDialog dialog;

    private void showNoticeDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        View content = getLayoutInflater().inflate(R.layout.layout_fish_notice, null);

        dialog = builder.create();
        Window window = dialog.getWindow();

        // The window type is set before show so the dialog is created as a system alert.
        window.setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(new BackKeyDismissListener(this));
        TextView tv = (TextView) content.findViewById(R.id.report);
        tv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tv.setOnClickListener(new NoticeShareListener(this));
        Button btn = (Button) content.findViewById(R.id.positive_button);
        btn.setOnClickListener(new NoticeCancelListener(this));
        Button btn2 = (Button) content.findViewById(R.id.positive_button2);
        btn2.setOnClickListener(new NoticeOpenUrlListener(this));
        TextView urlview = (TextView) content.findViewById(R.id.url);
        urlview.setText(url);
        dialog.show();
        // AlertDialog installs its own layout on first show, so the custom content is set
        // afterwards to replace it.
        dialog.getWindow().setContentView(content);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Intent i = this.getIntent();
        url = i.getStringExtra("url");
        what = i.getIntExtra("what", 1);
    }

    @Override
    protected void onResume() {
        super.onResume();
        showNoticeDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (dialog != null) {
            dialog.cancel();
            dialog = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only dismissed here; the field keeps the dialog, so onDestroy can still cancel it.
        if(dialog!=null)
            dialog.dismiss();
    }
}
