/*
 * Edits one blocked-contact entry, loaded from BlockContactStore by the "id" extra. The fields are
 * filled on create, and every onPause writes them back to the store. Back is swallowed with a
 * toast while both fields are empty. loadContact and saveContact must use the same pairing: the
 * view with id phonenum carries contact.name, and the view with id name carries contact.number.
 * The block-mode field is read-only and is shown only when the entry's flag is 1 and the build has
 * a store.
 */
package jp.velberia.kmsplus.block;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.ikingsoftjp.mguardprooem9.R;

import java.util.regex.Pattern;

import jp.velberia.kmsplus.AppVariant;

public class PhoneBlockEditConstactActivity extends jp.velberia.kmsplus.BaseActivity {

	String originalPhone;
	String originalName;
	CallLogEntry contact;
	
	/**
	 * Keeps only digits, plus and minus signs, so "+81 (3) 1234-5678" becomes "+8131234-5678".
	 */
	public static String normalizePhoneNumber(String original) {
		Pattern p = Pattern.compile("[^\\d\\+\\-]");
		return p.matcher(original).replaceAll("");
	}

	/**
	 * Toasts and returns true only when both trimmed fields are empty; one filled field is enough
	 * to let back proceed.
	 */
	final boolean isInputEmpty() {
		EditText phone = (EditText) findViewById(R.id.phone_block_edit_name);
		String name = phone.getText().toString().trim();
		phone = (EditText) findViewById(R.id.phone_block_edit_phonenum);
		String num = phone.getText().toString().trim();

		if (TextUtils.isEmpty(name) && TextUtils.isEmpty(num)) {
			String strInputEmpty = getString(R.string.phone_block_edit_constact_empty);
			Toast.makeText(getApplicationContext(),
					strInputEmpty, Toast.LENGTH_LONG).show();
			return true;
		}
		return false;
	}

	private void loadContact() {
		long id = getIntent().getLongExtra("id", -1);
		contact = BlockContactStore.getInstance(this).findById(id);
		// With no entry under that id there is nothing to edit, so the screen closes.
		if (contact == null) {
			finish();
			return;
		}

		EditText phone = (EditText) findViewById(R.id.phone_block_edit_phonenum);
		phone.setText(contact.name);
		originalPhone = contact.name;
		phone.addTextChangedListener(new PhoneBlockEditTextWatcher(this, phone));
		
		EditText num = (EditText) findViewById(R.id.phone_block_edit_name);
		num.setText(contact.number);
		originalName = contact.number;
		Button saveBtn = (Button)findViewById(R.id.phone_block_edit_save_button);
		saveBtn.setOnClickListener(new PhoneBlockSaveClickListener(this));

		EditText mode = (EditText) findViewById(R.id.phone_block_edit_block_mode);
		// Removing the key listener stops typed input, so the mode changes only through the focus
		// and click listeners attached below.
		mode.setKeyListener(null);
		int m = contact.type;
		mode.setText(PhoneBlockSettings.getBlockModeName(this, m));
		mode.setOnFocusChangeListener(new PhoneBlockFocusListener(this));
		mode.setOnClickListener(new PhoneBlockDismissListener(this));
		// The mode row is hidden unless the entry's flag is 1 and the build has a store.
		if (!hasBlockModeSetting() || !AppVariant.hasStore()) {
			View modeset = findViewById(R.id.phone_block_edit_block_mode_set);
			modeset.setVisibility(View.GONE);
		}
	}

	private boolean hasBlockModeSetting() {
		if (1 == contact.flag) {
			return true;
		}
		return false;
	}

	/**
	 * Redisplays the mode name from contact.type, so it reflects whatever value the entry holds
	 * when called.
	 */
	final void refreshBlockMode() {
		EditText mode = (EditText) findViewById(R.id.phone_block_edit_block_mode);
		mode.setText(PhoneBlockSettings.getBlockModeName(this, contact.type));
	}

	/**
	 * An empty trimmed field keeps the value loaded at start, so clearing a field does not blank
	 * it in the store. The entry is written back whether or not anything changed.
	 */
	final void saveContact() {
		EditText phone = (EditText) findViewById(R.id.phone_block_edit_phonenum);
		contact.name = phone.getText().toString().trim();
		if (TextUtils.isEmpty(contact.name)) {
			contact.name = originalPhone;
		}
		
		EditText num = (EditText) findViewById(R.id.phone_block_edit_name);
		contact.number = num.getText().toString().trim();
		if (TextUtils.isEmpty(contact.number)) {
			contact.number = originalName;
		}

		BlockContactStore.getInstance(this).updateEntry(contact);
	}

	/**
	 * Opens the block-mode choice dialog from the phone_block_mode array, and the tapped index
	 * goes to PhoneBlockKeywordDialogListener.
	 */
	protected void bindHeader() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setItems(getResources().getStringArray(R.array.phone_block_mode),
				new PhoneBlockKeywordDialogListener(this));
		builder.create().show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setTitleRes(R.string.phone_block_edit_constact);
		setContentLayoutId(R.layout.activity_phone_block_edit_constact);
		setBackClickListener(new EditContactClickListener(this));
		super.onCreate(savedInstanceState);
		loadContact();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {  
	    // Returning false without calling the base method skips its back handling, so the screen
	    // stays open while both fields are empty.
	    if ((keyCode == KeyEvent.KEYCODE_BACK)) {  
	    	if (isInputEmpty()) {
	    		return false;
	    	}
	    }
	    return super.onKeyDown(keyCode, event);  
	} 
	
	@Override
	protected void onPause() {
		// Saving before the base onPause writes the edits whenever the screen leaves the
		// foreground, not only on an explicit save tap.
		saveContact();
		super.onPause();
	}
}
