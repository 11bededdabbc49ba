/*
 * Confirm button handler for the contact chooser: collects the checked rows into a
 * ContactEntryList, returns it as the "data" extra with result code 1000, then closes the
 * activity.
 */
package jp.velberia.kmsplus;

import android.content.Intent;
import android.view.View;

import com.ikingsoftjp.mguardprooem9.R;

import java.util.HashMap;
import java.util.Iterator;

import jp.velberia.kmsplus.privacy.ContactEntry;
import jp.velberia.kmsplus.privacy.ContactEntryList;

class ConfirmClickListener implements View.OnClickListener {
	final ContactChooser chooser;

	ConfirmClickListener(ContactChooser contactchooser) {
		chooser = contactchooser;
	}

	@Override
	public void onClick(View view) {
		ContactEntryList chosen = new ContactEntryList();
		Iterator iterator = chooser.items.iterator();
		do {
			if (!iterator.hasNext())
				break;
			HashMap map = (HashMap) iterator.next();
			// Each row map is expected to hold a Boolean under "checked", which
			// ItemCheckClickListener keeps current.
			if (((Boolean) map.get("checked")).booleanValue()) {
				String name = (String) map.get("name");
				// A contact without a name gets the placeholder string; the number is passed as
				// stored.
				if (name == null)
					name = chooser.activity.getString(R.string.strPrivacyNoName);
				String number = (String) map.get("phone_num");
				chosen.add(new ContactEntry(number, name, 0));
			}
		} while (true);
		Intent intent = new Intent();
		intent.putExtra("data", chosen);
		chooser.activity.setResult(1000, intent);
		chooser.activity.finish();
	}
}
