/*
 * One plain row of the settings menu whose behaviour depends on an integer type from 1 to 6:
 * version check, about dialog, feedback mail, notifications screen, plan termination and log
 * settings. refresh sets the type's title with a right arrow, and performClick dispatches on the
 * same type; any other type gets title resource 0 and does nothing on click. Type 1 either starts
 * an update check through the activity's shared AppUpdater or opens the store page, depending on
 * the build variant.
 */
package jp.velberia.kmsplus;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.ikingsoftjp.mguardprooem9.R;

import jp.velberia.kmsplus.push.ViewNotificationActivity;

class SettingMenuItem extends SettingItem {

    /**
     * Selects both title and click action; values outside 1 to 6 fall to the default branches.
     */
    private int itemType;
    final PhoneSafeSetActivity ownerActivity;
    private Context context;

    public SettingMenuItem(PhoneSafeSetActivity activity, Context context, int type) {
        super(activity, context);
        this.ownerActivity = activity;

        itemType = type;
        this.context = context;
    }

    private void sendFeedbackEmail() {
        // send feedback email
        try {
            final Intent emailIntent = new Intent();
            emailIntent.setAction(Intent.ACTION_SENDTO);
            // The address comes from a string resource, and the subject carries the text built by
            // buildFeedbackInfo.
            String url = "mailto:" + ownerActivity.getString(R.string.app_feedback_email);
            emailIntent.setData(Uri.parse(url));
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, PhoneSafeSetActivity.buildFeedbackInfo(ownerActivity));
            ownerActivity.startActivity(emailIntent);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private int getTitleResId() {
        int titleRes = 0;
        switch (itemType) {
            case 1:
                titleRes = R.string.manuel_check_version;
                break;
            case 2:
                titleRes = R.string.app_about;
                break;
            case 3:
                titleRes = R.string.app_feedback_title;
                break;
            case 4:
                titleRes = R.string.menu_item_notification;
                break;
            case 5:
                titleRes = R.string.menu_item_termination_agreement;
                break;
            case 6:
                titleRes = R.string.app_log_title;
                break;
            default:
                break;
        }
        return titleRes;
    }

    private void showAboutDialog() {
        String versionName = AppPreferences.getInstance(ownerActivity.getBaseContext()).getVersionName();
        String todayDateStr = AppPreferences.getInstance(ownerActivity.getBaseContext()).getTodayDate();
        // The joined app name and description act as the format string; its first two format
        // specifiers receive the version name and today's date.
        String message = context.getString(R.string.app_name) + context.getString(R.string.app_about_desc);
        message = String.format(message, versionName, todayDateStr);

        DialogHelper.showTipDialogWithoutNegative(ownerActivity, 0, R.string.app_about_tip, message, null);
    }

    private void openWebsite() {
        String storeUrl = AppVariant.getStoreUrl();
        // No activity is started when the variant has no store URL.
        if (!TextUtils.isEmpty(storeUrl)) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(storeUrl));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ownerActivity.getBaseContext().startActivity(intent);
        }
    }

    /**
     * Creates the AppUpdater once and keeps it in the activity, so repeated checks share the same
     * cancel, pause and idle flags.
     */
    final void checkForUpdate() {
        if (ownerActivity.contentHolder == null) {
            ownerActivity.contentHolder = new AppUpdater(ownerActivity.getBaseContext());
        }
        ownerActivity.contentHolder.startCheck(ownerActivity);
    }

    @Override
    protected void refresh() {
        titleText.setText(getTitleResId());
        arrowImage.setBackgroundResource(R.drawable.arrow_right);
    }

    @Override
    public void performClick() {
        switch (itemType) {
            case 1:
                // Only these variant groups check for updates in-app; others go to the store page.
                if (AppVariant.isVariant100Range() || AppVariant.isVariant200Range() || AppVariant.isVariant215() || AppVariant.isVariant321()) {
                    checkForUpdate();
                } else {
                    openWebsite();
                }
                break;
            case 2:
                showAboutDialog();
                break;
            case 3:
                sendFeedbackEmail();
                break;
            case 4:
                ownerActivity.startActivity(new Intent(ownerActivity,
                        ViewNotificationActivity.class));
                break;
            case 5: {

                if (AppVariant.isVariant215()) {
                    // Without a helper the click does nothing; codes 401 and 501 each show a
                    // toast, and other codes show nothing.
                    if (ownerActivity.tapNowHelper != null) {
                        int code = ownerActivity.tapNowHelper.cancelPlan(ownerActivity);
                        String codeStr = code + "";
                        if (code == 401) {
                            String hint_terminal_agree = ownerActivity.getString(R.string.oem4_tapnow_terminal_agree_hint);
                            Toast.makeText(ownerActivity, hint_terminal_agree, Toast.LENGTH_SHORT).show();
                        } else if (code == 501) {
                            String hint_tapnow_init_error = ownerActivity.getString(R.string.oem4_tapnow_init_error);
                            Toast.makeText(ownerActivity, hint_tapnow_init_error,
                                    Toast.LENGTH_SHORT).show();
                        }

                    }
                } else {
                    // Other variants open a fixed web page in a browser.
                    ownerActivity.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://service.example/cancel")));

                }
            }
            break;
            case 6:
                ownerActivity.startActivity(new Intent(ownerActivity, AppLogSetActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * Only the version-check row changes colour: highlighted while the activity reports the quota
     * exceeded, normal otherwise.
     */
    public void refreshTextColor() {
        if (itemType == 1) {
            if (ownerActivity.isQuotaExceeded()) {
                titleText.setTextColor(ownerActivity.getResources().getColor(R.color.highlight));
            } else {
                titleText.setTextColor(ownerActivity.getResources().getColor(R.color.normal));
            }
        }
    }

}
