/*
 * Reduces a phone number to bare digits and removes certain leading prefixes so numbers can be
 * compared in one form.
 */
package jp.velberia.kmsplus;

public class PhoneNumberNormalizer {

	public static String normalize(String target) {
		// target must be non-null; every non-digit, such as '+', spaces and dashes, is removed
		// first.
		target = target.replaceAll("[^0-9]", "").trim();

		target = stripCountryPrefix(target);

		String origin = target;

		// After prefix stripping, 12 digits starting 01 lose one digit, 13 starting 86 lose two
		// and 15 starting 0086 lose four; "+86 138-0000-0000" becomes 8613800000000 (13 digits)
		// and then 13800000000.
		switch (target.length()) {
		case 12:
			if (origin.startsWith("01")) {
				target = origin.substring(1);
			}
			break;
		case 13:
			if (origin.startsWith("86")) {
				target = origin.substring(2);
			}
			break;
		case 15:
			if (origin.startsWith("0086")) {
				target = origin.substring(4);
			}
			break;
		}

		return target;
	}

	private static String stripCountryPrefix(String target) {
		int length = target.length();

		// Only strings longer than 15 digits that start with one of these five codes lose those
		// five digits: 1252013800000000 (16 digits) becomes 13800000000.
		if (length > 15 && ((target.indexOf("12520") == 0) || (target.indexOf("17951") == 0) || (target.indexOf("17911") == 0) || (target.indexOf("17909") == 0) || (target.indexOf("12593") == 0))) {
			return target.substring(5, length);
		}
		return target;
	}

}
