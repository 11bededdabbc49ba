/*
 * Selects edition-specific behaviour from one static integer, variant, which defaults to 300 and
 * is changed process-wide by setVariant. Every predicate and lookup reads the current value on
 * each call, so setVariant has to run before them for its choice to apply everywhere. Numbers form
 * ranges, 100 to 199 and 200 to 299, plus single codes such as 300, 310, 320 and 321. Together
 * they decide the home page, the feedback resource, the store link, the layout choice and the
 * analytics id.
 */
package jp.velberia.kmsplus;

import android.content.Context;

public class AppVariant {
	public static int variant = 300;
	
	public static String getHomeUrl(final Context context) {
		String url = "";
		switch (variant) {
		case 100:
			url = "http://start.portal.example/start";
			break;
		case 101:
		case 103:
			url = "http://start.portal.example/start";
			break;
		case 102:
			// The phone number may be empty, in which case the query ends with "no=".
			url = "http://www.addin-service.example/addin.php?soft=kms&no=" + AppUtils.getPhoneNumber(context);
			break;
		case 104:
			url = "http://www.video-service.example/video/customer/index.php";
			break;
		default:
			url = "http://start.portal.example/start";
			break;
		}

		return url;
	}

	public static void setVariant(int iVariant) {
		variant = iVariant;
	}

	public static boolean isLegacyEdition(){
		// Because 215 is added back explicitly, this is true for every variant from 100 to 299 and
		// for 321.
		return isVariant100Range() || isVariant200Range() || isVariant215() || isVariant321();
	}
	
	public static int getFeedbackFormatId(final Context context) {
		// Collapses ranges to one resource suffix: 150 becomes 100, 215 becomes 200 and 321
		// becomes 300, while 310 stays 310 and looks up "app_feedback_formate_310". getIdentifier
		// returns 0 when no such string resource exists.
		int testId = variant;
		if (variant >= 100 && variant < 200) {
			testId = 100;
		}
		if (variant >= 200 && variant < 300) {
			testId = 200;
		}
		if (variant == 321) {
			testId = 300;
		}

		return context.getResources().getIdentifier("app_feedback_formate_" + testId, "string", context.getPackageName());
	}
	

	public static boolean isStandard(){
		return isVariant300() || isVariant321();
	}
	
	/**
	 * Used only by isVariant320; the other predicates compare variant directly.
	 */
	private static boolean isVariant(int branchVariant){
		return variant == branchVariant;
	}

	public static boolean isVariant320(){
		return isVariant(320);
	}
	
	public static boolean isWebVariant(){
		return AppVariant.isVariant101() || AppVariant.isVariant102();
	}
	
	public static boolean isVariant101() {
		return variant == 101;
	}

	public static boolean isVariant102() {
		return variant == 102;
	}
	
	public static boolean isVariant104() {
		return variant == 104;
	}
	
	public static boolean isVariant100Range() {
		return variant >= 100 && variant < 200;
	}
		
	public static boolean isVariant204(){
		return variant == 204;
	}
	
	public static boolean isVariant201(){
		return variant == 201;
	}
	
	public static boolean isVariant202(){
		return variant == 202;
	}
	
	public static boolean isVariant215(){
		return variant == 215;
	}
	
	public static boolean isVariant216(){
		return variant == 216;
	}
	
	public static boolean isVariant200Range() {
		// Excludes 215, so code that handles that edition separately must test isVariant215.
		return variant >= 200 && variant < 300 && variant != 215;
	}

	public static boolean isVariant300() {
		return variant == 300;
	}
	
	public static boolean isVariant300Or310() {
		return variant == 300 || variant == 310;
	}
	
	public static boolean isVariant321(){
		return variant == 321;
	}
	
	public static String getStoreUrl(){
		String storeUrl = "";
		// The listed variants get an empty string, meaning no store link; 300, 310 and any
		// unlisted number, such as 250 or 400, get the Play Store page.
		switch(variant){
		case 100:
		case 101:
		case 102:
		case 103:
		case 104:
		case 105:
		case 200:
		case 201:
		case 202:
		case 203:
		case 204:
		case 205:
		case 206:
		case 207:
		case 208:
		case 209:
		case 210:
		case 211:
		case 212:
		case 213:
		case 214:
		case 215:
		case 216:
		case 217:
		case 218:
		case 219:
		case 220:
		case 221:
		case 222:
		case 223:
		case 224:
		case 225:
		case 226:
		case 227:
		case 228:
		case 229:
		case 230:
		case 231:
		case 232:
		case 233:
		case 320:
		case 321:
			storeUrl = "";
			break;
		case 300:
		case 310:
		default:
			storeUrl = "https://play.google.com/store/apps/details?id=jp.velberia.kmsplus";
			break;
		}
		
		return storeUrl;
	}
	
	public static boolean hasStore(){
		// Only 300 and 310 report a store here, while getStoreUrl also returns a link for unlisted
		// variants.
		return isVariant300Or310();
	}
	
	public static boolean supportsLegacyLayout(){
		// True for every variant on API level 13 or lower; on newer devices only variant 104
		// returns false.
		return android.os.Build.VERSION.SDK_INT <= 13 || !AppVariant.isVariant104();
	}
	
	public static String getAnalyticsId() {
		// Variants without a case, including the default 300, keep this default id.
		String id = "UA-PLACEHOLDER-DEFAULT";
		switch (variant) {
		case 100:
			id = "UA-PLACEHOLDER-100";
			break;
		case 102:
			id = "UA-PLACEHOLDER-102";
			break;
		case 103:
			id = "UA-PLACEHOLDER-103";
			break;
		case 104:
			id = "UA-PLACEHOLDER-104";
			break;
		case 105:
			id = "UA-PLACEHOLDER-105";
			break;
		case 200:
			id = "UA-PLACEHOLDER-200";
			break;
		case 201:
			id = "UA-PLACEHOLDER-201";
			break;
		case 202:
			id = "UA-PLACEHOLDER-202";
			break;
		case 203:
			id = "UA-PLACEHOLDER-203";
			break;
		case 204:
			id = "UA-PLACEHOLDER-204";
			break;
		case 205:
			id = "UA-PLACEHOLDER-205";
			break;
		case 206:
			id = "UA-PLACEHOLDER-206";
			break;
		case 207:
			id = "UA-PLACEHOLDER-207";
			break;
		case 208:
			id = "UA-PLACEHOLDER-208";
			break;
		case 209:
			id = "UA-PLACEHOLDER-209";
			break;
		case 210:
			id = "UA-PLACEHOLDER-210";
			break;
		case 211:
			id = "UA-PLACEHOLDER-211";
			break;
		case 212:
			id = "UA-PLACEHOLDER-212";
			break;
		case 213:
			id = "UA-PLACEHOLDER-213";
			break;
		case 214:
			id = "UA-PLACEHOLDER-214";
			break;
		case 215:
			id = "UA-PLACEHOLDER-215";
			break;
		case 216:
			id = "UA-PLACEHOLDER-216";
			break;
		case 217:
			id = "UA-PLACEHOLDER-217";
			break;
		case 218:
			id = "UA-PLACEHOLDER-218";
			break;
		case 219:
			id = "UA-PLACEHOLDER-219";
			break;
		case 220:
			id = "UA-PLACEHOLDER-220";
			break;
		case 221:
			id = "UA-PLACEHOLDER-221";
			break;
		case 222:
			id = "UA-PLACEHOLDER-222";
			break;
		case 223:
			id = "UA-PLACEHOLDER-223";
			break;
		case 224:
			id = "UA-PLACEHOLDER-224";
			break;
		case 225:
			id = "UA-PLACEHOLDER-225";
			break;
		case 226:
			id = "UA-PLACEHOLDER-226";
			break;
		case 227:
			id = "UA-PLACEHOLDER-227";
			break;
		case 228:
			id = "UA-PLACEHOLDER-228";
			break;
		case 229:
			id = "UA-PLACEHOLDER-229";
			break;
		case 230:
			id = "UA-PLACEHOLDER-230";
			break;
		case 231:
            id = "UA-PLACEHOLDER-231";
            break;
		case 232:
            id = "UA-PLACEHOLDER-232";
		    break;
		case 233:
            id = "UA-PLACEHOLDER-233";
            break;
		case 101:
			id = "UA-PLACEHOLDER-101";
			break;
		case 310:
			id = "UA-PLACEHOLDER-310";
			break;
		case 320:
			id = "UA-PLACEHOLDER-320";
			break;
		case 321:
			id = "UA-PLACEHOLDER-321";
			break;
		}
		return id;
	}
}
