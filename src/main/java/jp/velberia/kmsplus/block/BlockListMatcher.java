/*
 * Decides whether a call or SMS number is blacklisted, whether a number is whitelisted, and
 * whether message text holds a blocked keyword. Lists come from BlockContactStore and keywords
 * from PhoneBlockKeywordStore. Numbers match when either string contains the other after cleanup.
 * Each check holds the matcher's lock only while scanning, not while fetching its list.
 */
package jp.velberia.kmsplus.block;

import android.content.Context;

import java.util.Iterator;
import java.util.List;
import java.util.Set;

import jp.velberia.kmsplus.anti.AntiScanUtils;

public class BlockListMatcher {

	private static BlockListMatcher instance;
	private Context context;
	private BlockListMatcher(Context context) {
		super();
		this.context = context;
	}

	public static BlockListMatcher getInstance(Context context) {
		if(instance == null)
			instance = new BlockListMatcher(context);
		return instance;
	}

	public boolean isCallBlocked(String number) {
		boolean result = false;
        List blacklist = BlockContactStore.getInstance(context).getBlacklist();
        synchronized(this) {
            if(matchesCallRule(blacklist, number))
                result = true;
        }
		return result;
	}

	/**
	 * Returns true at the first entry whose number, stripped of spaces and hyphens, contains the
	 * normalized number or lies inside it; block_mode is not consulted. If the number normalizes
	 * to 0312345678, an entry "03-1234" becomes "031234" and matches. An entry with an empty
	 * number matches everything, since indexOf("") is 0.
	 */
	protected boolean matchesNumber(List list, String number) {
        number = AntiScanUtils.normalizePhone(number);
        Iterator iterator = list.iterator();
        CallLogEntry entry;
        String contact;
        do {
            if(!iterator.hasNext())
                return false;
            entry = (CallLogEntry)iterator.next();
            contact = entry.name;
            contact = contact.replace(" ", "");
            contact = contact.replace("-", "");
        } while(-1 == contact.indexOf(number) && -1 == number.indexOf(contact));
		return true;
	}

	public boolean isSmsBlocked(String number){
		boolean result = false;
        List blacklist = BlockContactStore.getInstance(context).getBlacklist();
        synchronized(this) {
            if(matchesSmsRule(blacklist, number))
                result = true;
        }
		return result;
	}

    /**
     * Only the first overlapping rule decides. Mode 0 or 1 blocks the call, and any other mode
     * ends the scan with false without looking at later rules.
     */
    protected boolean matchesCallRule(List rules, String number) {
        number = AntiScanUtils.normalizePhone(number);
        Iterator iterator = rules.iterator();
        do {
            if(!iterator.hasNext())
                break;
            CallLogEntry rule = (CallLogEntry)iterator.next();
            String contact = rule.name;
            contact = contact.replace(" ", "");
            contact = contact.replace("-", "");
            if(-1 != contact.indexOf(number) || -1 != number.indexOf(contact)) {
                if(rule.type == 1 || rule.type == 0)
                    return true;
                break;
            }
        } while(true);
        return false;
    }

	public boolean isWhitelisted(String number) {
        boolean result = false;
        List whitelist = BlockContactStore.getInstance(context).getWhitelist();
        synchronized(this) {
            if(matchesNumber(whitelist, number))
                result = true;
        }
		return result;
	}

    /**
     * Same first-match rule as matchesCallRule(), with modes 0 or 2. Here the rule number goes
     * through normalizePhone() instead of only losing spaces and hyphens.
     */
    protected boolean matchesSmsRule(List rules, String number) {
        number = AntiScanUtils.normalizePhone(number);
        Iterator iterator = rules.iterator();
        do {
            if(!iterator.hasNext())
                break;
            CallLogEntry rule = (CallLogEntry)iterator.next();
            String ruleNumber = AntiScanUtils.normalizePhone(rule.name);
            if(-1 != ruleNumber.indexOf(number) || -1 != number.indexOf(ruleNumber)) {
                if(rule.type == 2 || rule.type == 0)
                    return true;
                break;
            }
        } while(true);
        return false;
    }

	/**
	 * Case-sensitive substring test against each keyword, stopping at the first hit. An empty
	 * keyword matches any content.
	 */
	public boolean containsBlockedKeyword(String content) {
		boolean result = false;
        Set keywords = PhoneBlockKeywordStore.getInstance(context).getKeywords();
        synchronized(this) {
            for(Iterator iterator = keywords.iterator(); iterator.hasNext();) {
                String keyword = (String)iterator.next();
                if(-1 != content.indexOf(keyword)) {
                    result = true;
                    break;
                }
            }
        }
		return result;
	}

}
