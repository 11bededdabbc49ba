/*
 * Stores the phone-block options in the private SharedPreferences file named block, through one
 * lazily created instance that holds the application context. Each setter writes one key and
 * commits synchronously. Each getter reads a key back with its own default, so an unset key
 * returns that default. Per-SIM and per-type keys append the number to a base name, for example
 * blockmode1 or custom_block_black4. A few methods turn stored indexes into resource strings.
 */
package jp.velberia.kmsplus.block;

import android.content.Context;
import android.content.SharedPreferences;

import com.ikingsoftjp.mguardprooem9.R;

import jp.velberia.kmsplus.AppVariant;

public class PhoneBlockSettings {

    /**
     * Created by the first getInstance call and shared by every caller afterwards.
     */
    private static PhoneBlockSettings instance;
    private Context context;
    private PhoneBlockSettings(Context context)
    {
        this.context = context;
    }
    
    /**
     * Indexes the phone_block_mode array directly, so a mode outside the array's range throws
     * ArrayIndexOutOfBoundsException.
     */
    public static String getBlockModeName(Context context, int mode)
    {
        String modele[] = context.getResources().getStringArray(R.array.phone_block_mode);
        return modele[mode];
    }
    
    /**
     * Not synchronized, and the first context's application context is kept.
     */
    public static PhoneBlockSettings getInstance(Context context)
    {
        // The application context is kept rather than the passed one, so the instance does not
        // hold onto an Activity.
        if(instance == null)
            instance = new PhoneBlockSettings(context.getApplicationContext());
        return instance;
    }
    
    /**
     * Returns 0 when nothing was saved for this sim, and getBlockModeTitle maps 0 to the black
     * mode title.
     */
    public int getBlockMode(int sim)
    {
        SharedPreferences pref = context.getSharedPreferences("block", Context.MODE_PRIVATE);
        return pref.getInt((new StringBuilder("blockmode")).append(sim).toString(), 0);
    }
    
    /**
     * commit blocks until the value is written, so a getter called right after sees the new mode.
     */
    public void setBlockMode(int sim, int mode)
    {
        SharedPreferences pref = context.getSharedPreferences("block", Context.MODE_PRIVATE);
        android.content.SharedPreferences.Editor editor = pref.edit();
        editor.putInt((new StringBuilder("blockmode")).append(sim).toString(), mode);
        editor.commit();
    }
    
    public void setCustomBlack(int blackmode, boolean isTrue)
    {
        SharedPreferences pref = context.getSharedPreferences("block", Context.MODE_PRIVATE);
        android.content.SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean((new StringBuilder("custom_block_black")).append(blackmode).toString(), isTrue);
        editor.commit();
    }
    
    /**
     * Defaults to true when unset, so a type that was never edited shows this row checked in the
     * custom editor.
     */
    public boolean isCustomBlack(int blackmode)
    {
        SharedPreferences pref = context.getSharedPreferences("block", Context.MODE_PRIVATE);
        return pref.getBoolean((new StringBuilder("custom_block_black")).append(blackmode).toString(), true);
    }
    
    public void setCustomWhite(int whitemode, boolean isTrue)
    {
        SharedPreferences pref = context.getSharedPreferences("block", Context.MODE_PRIVATE);
        android.content.SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean((new StringBuilder("custom_block_white")).append(whitemode).toString(), isTrue);
        editor.commit();
    }
    
    /**
     * Defaults to true when unset, the same as the black flag.
     */
    public boolean isCustomWhite(int whitemode)
    {
        SharedPreferences pref = context.getSharedPreferences("block", Context.MODE_PRIVATE);
        return pref.getBoolean((new StringBuilder("custom_block_white")).append(whitemode).toString(), true);
    }
    
    public void setCustomContactSms(int contactsmode, boolean isTrue)
    {
        SharedPreferences pref = context.getSharedPreferences("block", Context.MODE_PRIVATE);
        android.content.SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean((new StringBuilder("custom_block_contact_sms")).append(contactsmode).toString(), isTrue);
        editor.commit();
    }
    
    /**
     * Defaults to false when unset.
     */
    public boolean isCustomContactSms(int contactsmode)
    {
        SharedPreferences pref = context.getSharedPreferences("block", Context.MODE_PRIVATE);
        return pref.getBoolean((new StringBuilder("custom_block_contact_sms")).append(contactsmode).toString(), false);
    }
    
    public void setCustomContactCall(int contactcallmode, boolean isTrue)
    {
        SharedPreferences pref = context.getSharedPreferences("block", Context.MODE_PRIVATE);
        android.content.SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean((new StringBuilder("custom_block_contact_call")).append(contactcallmode).toString(), isTrue);
        editor.commit();
    }
    
    /**
     * Defaults to false when unset, matching the contact SMS flag.
     */
    public boolean isCustomContactCall(int contactcallmode)
    {
        SharedPreferences pref = context.getSharedPreferences("block", Context.MODE_PRIVATE);
        return pref.getBoolean((new StringBuilder("custom_block_contact_call")).append(contactcallmode).toString(), false);
    }
    
    public void setCustomUnknownSms(int unknownsmsmode, boolean isTrue)
    {
        SharedPreferences pref = context.getSharedPreferences("block", Context.MODE_PRIVATE);
        android.content.SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean((new StringBuilder("custom_block_unknown_sms")).append(unknownsmsmode).toString(), isTrue);
        editor.commit();
    }
    
    /**
     * The unset default comes from AppVariant.hasStore(), so it can differ between app variants.
     */
    public boolean isCustomUnknownSms(int unknownsmsmode)
    {
        SharedPreferences pref = context.getSharedPreferences("block", Context.MODE_PRIVATE);
        return pref.getBoolean((new StringBuilder("custom_block_unknown_sms")).append(unknownsmsmode).toString(), AppVariant.hasStore());
    }
    
    public void setCustomUnknownCall(int unknowncallmode, boolean isTrue)
    {
        SharedPreferences pref = context.getSharedPreferences("block", Context.MODE_PRIVATE);
        android.content.SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean((new StringBuilder("custom_block_unknown_call")).append(unknowncallmode).toString(), isTrue);
        editor.commit();
    }
    
    /**
     * Defaults to true when unset.
     */
    public boolean isCustomUnknownCall(int unknowncallmode)
    {
        SharedPreferences pref = context.getSharedPreferences("block", Context.MODE_PRIVATE);
        return pref.getBoolean((new StringBuilder("custom_block_unknown_call")).append(unknowncallmode).toString(), true);
    }
    
    /**
     * Hour and minute go into two keys written in one commit, so both change together.
     */
    public void setNightDndStart(TimeOfDay timeofday)
    {
        SharedPreferences pref = context.getSharedPreferences("block", Context.MODE_PRIVATE);
        android.content.SharedPreferences.Editor editor = pref.edit();
        editor.putInt("night_dnd_st_h", timeofday.hour);
        editor.putInt("night_dnd_st_m", timeofday.minute);
        editor.commit();
    }
    
    public TimeOfDay getNightDndStart()
    {
        SharedPreferences pref = context.getSharedPreferences("block", Context.MODE_PRIVATE);
        TimeOfDay timeofday = new TimeOfDay();
        // With nothing stored, the start is 23:00.
        timeofday.hour = pref.getInt("night_dnd_st_h", 23);
        timeofday.minute = pref.getInt("night_dnd_st_m", 0);
        return timeofday;
    }
    
    public void setNightDndEnd(TimeOfDay timeofday)
    {
        SharedPreferences pref = context.getSharedPreferences("block", Context.MODE_PRIVATE);
        android.content.SharedPreferences.Editor editor = pref.edit();
        editor.putInt("night_dnd_et_h", timeofday.hour);
        editor.putInt("night_dnd_et_m", timeofday.minute);
        editor.commit();
    }
    
    public TimeOfDay getNightDndEnd()
    {
        SharedPreferences pref = context.getSharedPreferences("block", Context.MODE_PRIVATE);
        TimeOfDay timeofday = new TimeOfDay();
        // With nothing stored, the end is 07:00, so the default window runs overnight from 23:00
        // to 07:00.
        timeofday.hour = pref.getInt("night_dnd_et_h", 7);
        timeofday.minute = pref.getInt("night_dnd_et_m", 0);
        return timeofday;
    }
    
    public void setBlockNotification(boolean isnotification)
    {
        SharedPreferences pref = context.getSharedPreferences("block", Context.MODE_PRIVATE);
        android.content.SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean("block_notification", isnotification);
        editor.commit();
    }
    
    /**
     * Defaults to true, and backupCallLog reads this before notifying about a blocked call.
     */
    public boolean isBlockNotification()
    {
        SharedPreferences pref = context.getSharedPreferences("block", Context.MODE_PRIVATE);
        return pref.getBoolean("block_notification", true);
    }
    
    public void setBlockOpened(boolean isOpened)
    {
        SharedPreferences pref = context.getSharedPreferences("block", Context.MODE_PRIVATE);
        android.content.SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean("block_opened", isOpened);
        editor.commit();
    }
    
    /**
     * Defaults to true. backupCallLog returns without doing any work while this is false.
     */
    public boolean isBlockOpened()
    {
        SharedPreferences pref = context.getSharedPreferences("block", Context.MODE_PRIVATE);
        return pref.getBoolean("block_opened", true);
    }
    
    public void setDuration3Sec(boolean isTrue)
    {
        SharedPreferences pref = context.getSharedPreferences("block", Context.MODE_PRIVATE);
        android.content.SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean("duration_3_sec", isTrue);
        editor.commit();
    }
    
    /**
     * Defaults to false when unset.
     */
    public boolean isDuration3Sec()
    {
        SharedPreferences pref = context.getSharedPreferences("block", Context.MODE_PRIVATE);
        return pref.getBoolean("duration_3_sec", false);
    }

    public void setDuration30Sec(boolean isTrue)
    {
        SharedPreferences pref = context.getSharedPreferences("block", Context.MODE_PRIVATE);
        android.content.SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean("duration_30_sec", isTrue);
        editor.commit();
    }
    
    /**
     * Defaults to false when unset, like the 3-second flag.
     */
    public boolean isDuration30Sec()
    {
        SharedPreferences pref = context.getSharedPreferences("block", Context.MODE_PRIVATE);
        return pref.getBoolean("duration_30_sec", false);
    }
    
    public void setHistorySaveTime(int valueTime)
    {
        SharedPreferences pref = context.getSharedPreferences("block", Context.MODE_PRIVATE);
        android.content.SharedPreferences.Editor editor = pref.edit();
        editor.putInt(  "history_save_time", valueTime);
        editor.commit();
    }
    
    /**
     * Defaults to 1, which getHistorySaveTimeText uses as an index into the history save time
     * array.
     */
    public int getHistorySaveTime()
    {
        SharedPreferences pref = context.getSharedPreferences("block", Context.MODE_PRIVATE);
        return pref.getInt("history_save_time", 1);
    }
    
	/**
	 * Maps stored values 0, 1 and 2 to the matching entry of the history save time array. With
	 * nothing stored, the value 1 picks the second entry.
	 */
	public String getHistorySaveTimeText() {
		int time = getHistorySaveTime();
		String title = "";
		String saveTimeItems[] = context.getResources().getStringArray(
				R.array.phone_block_history_save_time);
		switch (time) {
		case 0:
			title = saveTimeItems[0];
			break;
		case 1:
			title = saveTimeItems[1];
			break;
		case 2:
			title = saveTimeItems[2];
			break;
		// Any other stored value yields an empty string rather than an array lookup.
		default:
			break;
		}
		return title;
	}

	public void setNightDnd(boolean isTrue) {
		SharedPreferences pref = context.getSharedPreferences("block", Context.MODE_PRIVATE);
		android.content.SharedPreferences.Editor editor = pref.edit();
		editor.putBoolean("nightdnd", isTrue);
		editor.commit();
	}
	
	/**
	 * Defaults to false, so night do-not-disturb starts off.
	 */
	public boolean isNightDnd() {
		SharedPreferences pref = context.getSharedPreferences("block", Context.MODE_PRIVATE);
		return pref.getBoolean("nightdnd", false);
	}
	
    public void setKeywordBlock(boolean isTrue)
    {
        SharedPreferences pref = context.getSharedPreferences("block", Context.MODE_PRIVATE);
        android.content.SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean("keyword_block", isTrue);
        editor.commit();
    }
	
    /**
     * Defaults to false, so keyword blocking starts off.
     */
    public boolean isKeywordBlock() {
        SharedPreferences pref = context.getSharedPreferences("block", Context.MODE_PRIVATE);
        return pref.getBoolean("keyword_block", false);
    }
    
    
	/**
	 * Maps mode numbers to titles: 0 black, 1 white, 2 DND, 3 reject and 4 custom. The argument is
	 * a mode value, such as one returned by getBlockMode, not a SIM number.
	 */
	public String getBlockModeTitle(int blackmode) {
			String mTitle = "";
			switch (blackmode) 
			{
			case 0:
				mTitle = context.getString(R.string.phone_block_black_mode);
				break;

			case 1:
				mTitle = context.getString(R.string.phone_block_white_mode);
				break;

			case 2:
				mTitle = context.getString(R.string.phone_block_dnd_mode);
				break;

			case 3:
				mTitle = context.getString(R.string.phone_block_reject_mode);
				break;

			case 4:
				mTitle = context.getString(R.string.phone_block_custom_mode);
				break;

			// Modes outside 0 to 4 return an empty string.
			default:
				break;
			}		
		return mTitle;
	}
	
	
	
}
