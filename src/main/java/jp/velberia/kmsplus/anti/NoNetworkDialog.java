/*
 * Shows a no-network dialog with two buttons. Either button closes it, and the settings button
 * first opens the system Settings screen through the context given to the constructor.
 */
package jp.velberia.kmsplus.anti;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;

import com.ikingsoftjp.mguardprooem9.R;

public class NoNetworkDialog extends Dialog implements View.OnClickListener
{
	Context context;

	public NoNetworkDialog(Context parent)
	{
		super(parent, R.style.Theme_dialog);
		setContentView(R.layout.dialog_no_network);
		context = parent;
		bindButtons();

	}

	private void bindButtons()
	{
		Button buttonOK = (Button) findViewById(R.id.dialog_no_network_btn_ok);
		buttonOK.setOnClickListener(this);
		Button buttonSet = (Button) findViewById(R.id.dialog_no_network_btn_set);
		buttonSet.setOnClickListener(this);

	}

	private void openSettings()
	{
		Intent intent = new Intent(Settings.ACTION_SETTINGS);
		context.startActivity(intent);
	}

	@Override
	public void onClick(View v)
	{
		int id = v.getId();
		if (id == R.id.dialog_no_network_btn_set)
		{
			openSettings();
		}
		// This runs for both buttons, so OK only closes the dialog.
		dismiss();
	}
}
