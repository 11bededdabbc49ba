/*
 * Maps the build's AppVariant.variant code to a version name and a version group, which
 * AnalyticsTracker sends as custom dimensions. Each method uses a switch over the code, with a
 * default value for codes it does not list.
 */
package jp.velberia.kmsplus;

public class VersionNames {
    public static String getVersionName() {
		String versionName = "1.3";
        switch (AppVariant.variant) {
        case 321:
			versionName = "1.3.1";
			break;
        case 100:
			versionName = "1.4";
			break;
        case 101:
			versionName = "1.4.1";
			break;
        case 102:
			versionName = "1.4.2";
			break;
        case 103:
			versionName = "1.4.3";
			break;
        case 104:
			versionName = "1.4.4";
			break;
        case 105:
			versionName = "1.4.5";
			break;
        case 200:
			versionName = "1.5";
			break;
        case 201:
			versionName = "1.5.1";
			break;
        case 202:
			versionName = "1.5.2";
			break;
        case 203:
			versionName = "1.5.3";
			break;
        case 204:
			versionName = "1.5.4";
			break;
        case 205:
			versionName = "1.5.5";
			break;
        case 206:
			versionName = "1.5.6";
			break;
        case 207:
			versionName = "1.5.7";
			break;
        case 208:
			versionName = "1.5.8";
			break;
        case 209:
			versionName = "1.5.9";
			break;
        case 210:
			versionName = "1.5.7.1";
			break;
        case 211:
			versionName = "1.5.7.2";
			break;
        case 212:
			versionName = "1.5.7.3";
			break;
        case 213:
			versionName = "1.5.7.4";
			break;
        case 214:
			versionName = "1.5.7.5";
			break;
        // Example: 233 is 215 plus 18, so its name is 1.5.10 advanced by 18, giving 1.5.28.
        case 215:
			versionName = "1.5.10";
			break;
        case 216:
			versionName = "1.5.11";
			break;
        case 217:
			versionName = "1.5.12";
			break;
        case 218:
			versionName = "1.5.13";
			break;
        case 219:
			versionName = "1.5.14";
			break;
        case 220:
			versionName = "1.5.15";
			break;
        case 221:
			versionName = "1.5.16";
			break;
        case 222:
			versionName = "1.5.17";
			break;
        case 223:
			versionName = "1.5.18";
			break;
        case 224:
			versionName = "1.5.19";
			break;
        case 225:
			versionName = "1.5.20";
			break;
        case 226:
			versionName = "1.5.21";
			break;
        case 227:
			versionName = "1.5.22";
			break;
        case 228:
			versionName = "1.5.23";
			break;
        case 229:
			versionName = "1.5.24";
			break;
        case 230:
			versionName = "1.5.25";
			break;
        case 231:
			versionName = "1.5.26";
			break;
        case 232:
			versionName = "1.5.27";
			break;
        case 233:
			versionName = "1.5.28";
			break;
        }
		return versionName;
    }

    public static String getVersionGroup() {
		// Codes 100 to 105 give "100" and 200 to 233 give "200"; every other code falls back to
		// "300". For example, 321 has name 1.3.1 and group 300.
		String versionGroup = "300";
        switch (AppVariant.variant) {
        case 100:
        case 101:
        case 102:
        case 103:
        case 104:
        case 105:
			versionGroup = "100";
			break;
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
			versionGroup = "200";
			break;
        }
		return versionGroup;
    }
}
