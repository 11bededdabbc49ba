/*
 * Screen for editing the night do-not-disturb start and end times and the night block mode. Time
 * fields cannot be typed into; a click or focus opens a 24-hour TimePickerDialog, and each pick is
 * saved to PhoneBlockSettings at once and redrawn by refreshTimes. bindHeader refuses to leave
 * while both fields show the same time, so back presses are ignored. If the screen is paused in
 * that state, onPause writes back the times captured when the views were set up. The mode row
 * opens the selector for type 2.
 */
package jp.velberia.kmsplus.block;

import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ikingsoftjp.mguardprooem9.R;

import jp.velberia.kmsplus.BaseActivity;

public class PhoneBlockNightDndEditActivity extends BaseActivity {

    /**
     * Snapshot of the times loaded in setupViews, used only by onPause to restore settings.
     */
    private int startHour;
    private int startMinute;
    private int endHour;
    private int endMinute;

    /**
     * Type 1 edits the start and 2 the end, and is passed on to NightDndTimeSetListener; the final
     * true selects 24-hour display.
     */
    final void showTimePicker(TimeOfDay date, int type) {
        new TimePickerDialog(this, new NightDndTimeSetListener(this, type),
                date.hour, date.minute, true).show();
    }

    /**
     * Returns true, after showing a toast, when the start and end fields hold equal trimmed text.
     * It compares the displayed strings, not stored values, so it relies on refreshTimes having
     * already written the latest times.
     */
    final boolean bindHeader() {
        boolean flag = false;
        EditText endtime = (EditText)findViewById(R.id.phone_block_night_dnd_end_time_edit);
        EditText starttime = (EditText)findViewById(R.id.phone_block_night_dnd_start_time_edit);
        boolean bintime = starttime.getText().toString().trim().equals(endtime.getText().toString().trim());
        
        if (bintime) { 
     		Toast.makeText(getBaseContext(), R.string.phone_block_time_same,
                    Toast.LENGTH_SHORT).show();
     	    
     		flag = true;
        }
        
        return flag;
    }
    
    private void setupViews() {
        TimeOfDay starttime = PhoneBlockSettings.getInstance(
                getBaseContext()).getNightDndStart();
        startHour = starttime.hour;
        startMinute = starttime.minute;
        EditText answeredText = (EditText) findViewById(R.id.phone_block_night_dnd_start_time_edit);
        answeredText.setText(starttime.toString());
        // Removing the key listener stops typing, so the text changes only through the picker.
        answeredText.setKeyListener(null);
        answeredText.setOnClickListener(new NightDndStartClickListener(this));
        answeredText.setOnFocusChangeListener(new NightDndStartFocusListener(this));
        
        TimeOfDay endtime = PhoneBlockSettings.getInstance(
                getBaseContext()).getNightDndEnd();
        endHour = endtime.hour;
        endMinute = endtime.minute;
        EditText missedText = (EditText) findViewById(R.id.phone_block_night_dnd_end_time_edit);
        missedText.setText(endtime.toString());
        missedText.setKeyListener(null);
        missedText.setOnClickListener(new NightDndEndClickListener(this));
        missedText.setOnFocusChangeListener(new NightDndEndFocusListener(this));

        View modeBlock = findViewById(R.id.night_dnd_mode_set);
 		((TextView) modeBlock.findViewById(R.id.layout_lttext_lbtext_rimage_lttext))
 			.setText(R.string.phone_block_mode);
 		// Shows the title of the mode stored for type 2, the night block type.
 		String modeTitle = PhoneBlockSettings.getInstance(getBaseContext()).getBlockModeTitle(
 				PhoneBlockSettings.getInstance(getBaseContext()).getBlockMode(2));
 		((TextView) modeBlock.findViewById(R.id.layout_lttext_lbtext_rimage_lbtext))
 			.setText(modeTitle);

 		((ImageView) modeBlock.findViewById(R.id.layout_lttext_lbtext_rimage_rimage))
 			.setBackgroundResource(R.drawable.arrow_right);
 		modeBlock.setBackgroundResource(R.drawable.list_corner_round);
 		modeBlock.setOnClickListener(new NightDndModeClickListener(this));
    }

    /**
     * Re-reads both times and the night mode from settings rather than using picker values, so it
     * also picks up a mode changed in the selector.
     */
    final void refreshTimes() {
        TimeOfDay time = PhoneBlockSettings.getInstance(
                getBaseContext()).getNightDndStart();
        ((EditText)findViewById(R.id.phone_block_night_dnd_start_time_edit))
                .setText(time.toString());
        time = PhoneBlockSettings.getInstance(
                getBaseContext()).getNightDndEnd();
        ((EditText)findViewById(R.id.phone_block_night_dnd_end_time_edit))
                .setText(time.toString());

        View modeBlock = findViewById(R.id.night_dnd_mode_set);
 		String modeTitle = PhoneBlockSettings.getInstance(getBaseContext()).getBlockModeTitle(
 				PhoneBlockSettings.getInstance(getBaseContext()).getBlockMode(2));
 		((TextView) modeBlock.findViewById(R.id.layout_lttext_lbtext_rimage_lbtext))
 			.setText(modeTitle);
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	// Refreshes after any returning activity, ignoring the request and result codes.
    	refreshTimes();
    }
    
    @Override
    public void onBackPressed() {
    	if (!bindHeader()) super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	// Title, layout and back listener are configured before super.onCreate; setupViews runs
    	// after it because it looks up views in the content layout.
    	setTitleRes(R.string.phone_block_night_dnd_edit);
    	setContentLayoutId(R.layout.activity_phone_block_night_dnd_edit);
    	setBackClickListener(new NightDndBackListener(this));
    	
        super.onCreate(savedInstanceState);
        setupViews();
    }
    
    @Override
    protected void onPause() {
    	// Restores the times loaded at setup, not the last valid pair, when both are equal.
    	// Example: loaded 22:00 to 6:30, user sets the end to 22:00; pausing writes 22:00 and 6:30
    	// back.
    	if(bindHeader()) {
	    	// Start and end are the same: restore the times loaded on start
	    	PhoneBlockSettings.getInstance(getBaseContext()).setNightDndStart(
	    			new TimeOfDay(startHour, startMinute));
	    	PhoneBlockSettings.getInstance(getBaseContext()).setNightDndEnd(
	    			new TimeOfDay(endHour, endMinute));
    	}
    	super.onPause();
    }
}
