/*
 * Builds the private-space settings screen as four grouped lists: password and name, call and SMS
 * handling, notifications, and the fake space. Each item is created from current PrivacySettings
 * values. Each group gets its own SettingsItemAdapter on a CornerListView, and one click listener
 * serves all four lists. SMS items appear only when AppVariant.hasStore is true, and without a
 * store the notification-bar tag drops its "・SMS" part.
 */
package jp.velberia.kmsplus.privacy;

import android.os.Bundle;

import com.ikingsoftjp.mguardprooem9.R;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import jp.velberia.kmsplus.AppVariant;
import jp.velberia.kmsplus.BaseActivity;
import jp.velberia.kmsplus.CornerListView;

public class SettingsActivity extends BaseActivity
{
    private List passwordItems = new ArrayList();
    private List handleItems = new ArrayList();
    private List notifyItems = new ArrayList();
    private List fakeSpaceItems = new ArrayList();
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        setTitleRes(R.string.strPrivacySettings);
        setContentLayoutId(R.layout.activity_privacy_settings);
        
        super.onCreate(savedInstanceState);
        
        bindHeader();
    }
    
    /**
     * For example, "x_9 Y" comes out as "x9Y".
     */
    String stripNonAlphanumeric(String src)
    {
        /*
         * Removes every character that is not an ASCII letter or digit.
         */
        return Pattern.compile("[^A-Za-z\\d]").matcher(src).replaceAll("");
    }
    
    private void bindHeader()
    {
        PrivacySettings privacySettings = new PrivacySettings(this);
        
        // privacy and name group
        passwordItems.add(new PrivacyPwdItem(this, this, getString(R.string.strPrivacySettingsItemChangePrivacyPassword), null, null)); // 隐私密码
        String privacyName = privacySettings.getString("privacy_space_show_name", "");
        // 设置名称
        passwordItems.add(new PrivacyNameItem(this, this, getString(R.string.strPrivacySettingsItemSetName), String.format(getString(R.string.strPrivacySettingsCurrentName), privacyName), null, privacySettings));
        
        // handle method group
        int methodIndex = privacySettings.getInt("calls_handle_method", 0);
        // The stored method number indexes the description array directly, so it must stay below
        // the array's length; a missing key reads 0 and shows the first entry.
        String[] methodDesc = getResources().getStringArray(R.array.calls_handle_method_desc);
        handleItems.add(new CallsHandleItem(this, this, getString(R.string.strPrivacySettingsItemPhoneCallsHandleMethod), null, methodDesc[methodIndex], methodDesc, privacySettings));
        if (AppVariant.hasStore())
        {
            // Reassigning methodIndex and methodDesc does not touch the call item above, which was
            // already given its own description string and array.
            methodIndex = privacySettings.getInt("sms_handle_method", 0);
            methodDesc = getResources().getStringArray(R.array.sms_handle_method_desc);
            handleItems.add(new SmsHandleItem(this, this, getString(R.string.strPrivacySettingsItemSmsHandleMethod), null, methodDesc[methodIndex], methodDesc, privacySettings));
        }
        
        // prompt method group
        boolean notifySwitch = privacySettings.getBoolean(
                "notification_bar_switch", false);
        // 通知栏
        notifyItems.add(new NotificationSwitchItem(this, this, getString(R.string.strPrivacySettingsItemNotificationBar), 
                AppVariant.hasStore() ? getString(R.string.strPrivacySettingsNotificationBarTag) : getString(R.string.strPrivacySettingsNotificationBarTag).replace("・SMS", ""), notifySwitch, privacySettings));
        
        // The call and SMS notify items share one tag string.
        notifyItems.add(new CallNotifyItem(this, this, getString(R.string.strPrivacySettingsItemPrivacyContactNotify), getString(R.string.strPrivacySettingsPrivacyContactNotifyTag), null, privacySettings));
        if (AppVariant.hasStore())
        {
        	notifyItems.add(new SmsNotifyItem(this, this, getString(R.string.strPrivacySettingsItemPrivacySmsNotify), getString(R.string.strPrivacySettingsPrivacyContactNotifyTag), null, privacySettings));
        }
        
        //fake space group
        //加一个空间显示设置
        boolean dummySwitch = privacySettings.getBoolean("fake_space_switch", false);
        // The switch is read from the same "fake_space_switch" key that the password screen checks
        // before accepting the fake password.
        fakeSpaceItems.add(new FakeSpaceSwitchItem(this, this, getString(R.string.strPrivacySettingsItemFakeSpace), 
                getString(R.string.strPrivacySettingsFakeSpaceTag), dummySwitch, privacySettings));
        
        fakeSpaceItems.add(new FakeSpacePasswordItem(this, this, getString(R.string.strPrivacySettingsItemSetFakeSpacePwd), null, null, privacySettings));
     
        // Each group has its own item list, so a position in one list indexes only that group's
        // items.
        SettingsItemAdapter pwdAdapter = new SettingsItemAdapter(this, passwordItems);        
        SettingsItemAdapter handleAdapter = new SettingsItemAdapter(this, handleItems);
        SettingsItemAdapter promptAdapter = new SettingsItemAdapter(this, notifyItems);
        SettingsItemAdapter fakeSpaceAdapter = new SettingsItemAdapter(this, fakeSpaceItems);
        
        CornerListView pwdList = (CornerListView)findViewById(R.id.idPrivacySettingsPasswordAndName);        
        CornerListView handleList = (CornerListView)findViewById(R.id.idPrivacySettingsHandleMethod);
        CornerListView promptList = (CornerListView)findViewById(R.id.idPrivacySettingsPromptMethod);
        CornerListView fakeSpaceList = (CornerListView)findViewById(R.id.idPrivacySettingsFakeSpace);
        
        SettingsItemClickListener listener = new SettingsItemClickListener(this);
        pwdList.setOnItemClickListener(listener);
        handleList.setOnItemClickListener(listener);
        promptList.setOnItemClickListener(listener);
        fakeSpaceList.setOnItemClickListener(listener);
        
        pwdList.setAdapter(pwdAdapter);
        // Each height fit follows its setAdapter call, so it measures the items just set.
        pwdList.fitHeightToContent();
        handleList.setAdapter(handleAdapter);
        handleList.fitHeightToContent();
        promptList.setAdapter(promptAdapter);
        promptList.fitHeightToContent();
        fakeSpaceList.setAdapter(fakeSpaceAdapter);
        fakeSpaceList.fitHeightToContent();
    }
}
