/*
 * Decides whether an incoming call or SMS should be blocked, combining PhoneBlockSettings,
 * BlockListMatcher list lookups and contact-name lookups. isCallBlocked and isSmsBlocked use block
 * type 2 while the night do-not-disturb window is active and type 1 otherwise. They read that
 * type's block mode and dispatch on it, and mode 4 hands off to matchesCustomRule. SMS gets an
 * extra keyword check on the body when the mode alone did not block. Throughout, attribute 1 means
 * a call and 2 means an SMS.
 */
package jp.velberia.kmsplus.block;

import android.content.Context;
import android.text.TextUtils;

import java.util.Calendar;

public class BlockChecker {
	
    /**
     * Decides blocking under custom mode for the given type. The black list is checked first, then
     * contact or unknown-number toggles; the result is true if any enabled rule applies.
     */
    protected static boolean matchesCustomRule(int type, Context context,
            String number, int attribute) {
        PhoneBlockSettings settings = PhoneBlockSettings
                .getInstance(context);
	    BlockListMatcher checker = BlockListMatcher.getInstance(context);
	    boolean matched = false;

	    // A number in the white list skips every custom check, and is never matched, only when
	    // custom white is on.
	    if (!settings.isCustomWhite(type) || !checker.isWhitelisted(number)) {
	        // Check for black list first.
	    	if (settings.isCustomBlack(type)) {
	    		// Attribute 1 uses the call black list and 2 the SMS black list; any other
	    		// attribute value never matches here or in the contact checks below.
	    		if (attribute == 1 &&
	    			checker.isCallBlocked(number)) {
	    			matched = true;
	    		}
	    		else if (attribute == 2 &&
	    			checker.isSmsBlocked(number)) {
	    			matched = true;
	    		}
	        }
	        // Reached only when the black list did not match. A number with a contact name is
	        // judged by the contact toggles, and any other number by the unknown-number toggles.
	        if (!matched) {
	            BlockContactStore cStore = BlockContactStore.getInstance(context);
	            if (cStore.hasContactName(number)) {
	                if (attribute == 1
	                        && settings.isCustomContactCall(type)) {
	                    matched = true;
	                }
	                if (attribute == 2
	                        && settings.isCustomContactSms(type)) {
	                    matched = true;
	                }
	            } else {
	                if (attribute == 1
	                        && settings.isCustomUnknownCall(type)) {
	                    matched = true;
	                }
	                if (attribute == 2
	                        && settings.isCustomUnknownSms(type)) {
	                    matched = true;
	                }
	            }
	        }
        }
	    return matched;
	        
    }

    /**
     * Converts the current clock time to seconds since midnight, ignoring seconds, and compares it
     * with the stored window; e.g. 22:15 gives 22*3600+15*60 = 80100. Both bounds are inclusive,
     * and the method returns false at once when night mode is off.
     */
    protected static boolean isNightDndActive(Context context) {
        if (!PhoneBlockSettings.getInstance(context).isNightDnd()) return false;
        Calendar cal = Calendar.getInstance();
        long now = cal.get(Calendar.HOUR_OF_DAY) * 3600
                + cal.get(Calendar.MINUTE) * 60;
        long start = PhoneBlockSettings.getInstance(context)
                .getNightDndStart().toSeconds();
        long end = PhoneBlockSettings.getInstance(context)
        		.getNightDndEnd().toSeconds();
        // When end is not after start, the window wraps past midnight. Trace for 22:00 to 6:30
        // (start 79200, end 23400) at 12:00 (now 43200): 43200 < 79200 and 43200 > 23400, so it
        // returns false. When start equals end, no time satisfies both tests, so the window covers
        // the whole day.
        if (end > start) {
            // from start to end, eg. 8:00 to 13:45
            if (now < start || now > end) return false;
        } else {
        	// from start to 24:00 and 00:00 to end, eg. 22:00 to 6:30
            if ((now < start || now > 24 * 3600) &&
                    (now < 0 || now > end)) return false;
        }
        return true;
    }
    
    /**
     * Applies only to calls (attribute 1) with a non-zero duration. It returns true if either the
     * 3-second or 30-second toggle is on; the duration value itself is never compared with 3 or
     * 30.
     */
    public static boolean isDurationBlocked(Context context, long duration, int attribute) {
    	boolean blocked = false;
    	if (1 == attribute && duration != 0) {
    		blocked = (PhoneBlockSettings.getInstance(context).isDuration3Sec() ||
    				PhoneBlockSettings.getInstance(context).isDuration30Sec());
    	}
    	return blocked;
    }

    /**
     * Night mode active selects type 2 settings, otherwise type 1.
     */
    public static boolean isCallBlocked(Context context, String phoneNumber) {
        if (isNightDndActive(context)) {
            return isCallBlockedByMode(context, phoneNumber, 2);
        } else {
            return isCallBlockedByMode(context, phoneNumber, 1);
        }
    }

    private static boolean isCallBlockedByMode(Context context,
            String phoneNumber, int type) {
        boolean result = false;
        int blockMode = PhoneBlockSettings.
                getInstance(context).getBlockMode(type);
        BlockListMatcher checker = BlockListMatcher.getInstance(context);
        // Modes: 0 black list, 1 anything not in the white list, 2 black list or no contact name, 3
        // everything, 4 custom rules. Any other value blocks nothing.
        switch (blockMode) {
            case 0:
                result = checker.isCallBlocked(phoneNumber);
                break;
            case 1:
                result = !checker.isWhitelisted(phoneNumber);
                break;
            case 2:
                // Mode 2 also blocks numbers for which the contact resolver finds no name.
                result = checker.isCallBlocked(phoneNumber) || isEmptyLookup(context, phoneNumber);
                break;
            case 3:
                result = true;
                break;
            case 4:
                result = matchesCustomRule(type, context, phoneNumber, 1);
                break;
        }
        return result;
    }

    public static boolean isSmsBlocked(Context context, String phoneNumber, String smsBody) {
        boolean result = false;
        if (isNightDndActive(context)) {
            result = isSmsBlockedByMode(context, phoneNumber, smsBody, 2);
        } else {
            result = isSmsBlockedByMode(context, phoneNumber, smsBody, 1);
        }
        // The keyword check runs only when the mode did not already block, and only if keyword
        // blocking is enabled.
        if (!result) {
            boolean keywordBlock = PhoneBlockSettings.getInstance(context).isKeywordBlock();
            BlockListMatcher checker = BlockListMatcher.getInstance(context);
            if (keywordBlock && checker.containsBlockedKeyword(smsBody)) return true;
        }
        return result;
    }

    private static boolean isSmsBlockedByMode(Context context,
            String phoneNumber, String smsBody, int type) {
        boolean result = false;
        int blockMode = PhoneBlockSettings.
                getInstance(context).getBlockMode(type);
        BlockListMatcher checker = BlockListMatcher.getInstance(context);

        switch (blockMode) {
            case 0:
                result = checker.isSmsBlocked(phoneNumber);
                break;
            case 1:
                result = !checker.isWhitelisted(phoneNumber);
                break;
            case 2:
                result = checker.isSmsBlocked(phoneNumber) || isEmptyLookup(context, phoneNumber);
                break;
            case 3:
                result = true;
                break;
            case 4:
                result = matchesCustomRule(type, context, phoneNumber, 2);
                break;
        }
        return result;
    }

    /**
     * Builds a new resolver on each call. It returns true when the lookup yields null or an empty
     * name, so numbers not in contacts count as empty.
     */
    protected static boolean isEmptyLookup(Context context, String number) {
    	jp.velberia.kmsplus.anti.ContactNameResolver resolver = new jp.velberia.kmsplus.anti.ContactNameResolver();
    	String name = resolver.getContactName(context, number);
    	return TextUtils.isEmpty(name);
    }
}
