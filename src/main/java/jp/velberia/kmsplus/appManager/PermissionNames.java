/*
 * Full Android permission strings that PermissionView sorts into categories. PermissionScanTask
 * compares them, ignoring case, against each app's requested permissions. Every field is a static
 * String and nothing in this class reads them, so the class has no behaviour of its own.
 */
package jp.velberia.kmsplus.appManager;

public class PermissionNames {
    public static String accountManage = "android.permission.ACCOUNT_MANAGE";
    public static String authenticateAccounts = "android.permission.AUTHENTICATE_ACCOUNTS";
    /**
     * In PermissionView, broadcastSms is grouped with readSms, writeSms and receiveSms, while
     * sendSms forms a separate group.
     */
    public static String broadcastSms = "android.permission.BROADCAST_SMS";
    public static String callPhone = "android.permission.CALL_PHONE";
    public static String callPrivileged = "android.permission.CALL_PRIVILEGED";
    public static String coarseLocation = "android.permission.ACCESS_COARSE_LOCATION";
    public static String fineLocation = "android.permission.ACCESS_FINE_LOCATION";
    public static String getAccounts = "android.permission.GET_ACCOUNTS";
    public static String manageAccounts = "android.permission.MANAGE_ACCOUNTS";
    public static String mockLocation = "android.permission.ACCESS_MOCK_LOCATION";
    public static String readCallLog = "android.permission.READ_CALL_LOG";
    public static String readContacts = "android.permission.READ_CONTACTS";
    public static String readPhoneState = "android.permission.READ_PHONE_STATE";
    public static String readSms = "android.permission.READ_SMS";
    public static String receiveSms = "android.permission.RECEIVE_SMS";
    public static String sendSms = "android.permission.SEND_SMS";
    public static String writeCallLog = "android.permission.WRITE_CALL_LOG";
    public static String writeContacts = "android.permission.WRITE_CONTACTS";
    public static String writeSms = "android.permission.WRITE_SMS";

    /**
     * The class has no instance state, since every member is static, so the constructor does
     * nothing.
     */
    public PermissionNames() {
    }
}
