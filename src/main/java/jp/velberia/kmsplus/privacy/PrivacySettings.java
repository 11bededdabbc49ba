/*
 * Wraps the private privacy_settings SharedPreferences file with typed get and put calls. Each put
 * commits at once, and the first construction where not_first is unset seeds the defaults.
 */
package jp.velberia.kmsplus.privacy;

import android.content.Context;
import android.content.SharedPreferences;

import com.ikingsoftjp.mguardprooem9.R;

/**
 * 保护空间配置项
 *
 */
public class PrivacySettings {

  private SharedPreferences prefs = null;
  private Context context;

  public PrivacySettings(Context c) {
    this.context = c;
    prefs = context.getSharedPreferences("privacy_settings", Context.MODE_PRIVATE);
    initDefaults();
  }

  private void initDefaults() {
    // not_first guards the seeding, so later instances keep the user's choices. It is written
    // first, so a failure partway leaves the remaining keys unset and readers fall back to their
    // own defaults.
    if(!getBoolean("not_first", false)){
      //数值初始化
      putBoolean("not_first", true);
      putInt("calls_handle_method", 0);
      putInt("sms_handle_method", 0);
      putBoolean("notification_bar_switch", true);
      putString("privacy_call_notify", context.getString(R.string.strPrivacySettingsPrivacyCallDefault));
      putString("privacy_sms_notify", context.getString(R.string.strPrivacySettingsPrivacySmsDefault));
      putBoolean("fake_space_switch", false);
      putString("fake_space_password", "");
    }
  }

  public int getInt(String key, int defValue){
    return prefs.getInt(key, defValue);
  }

  public Boolean getBoolean(String key, boolean defValue){
    return prefs.getBoolean(key, defValue);
  }

  public String getString(String key, String defValue){
    return prefs.getString(key, defValue);
  }

  public void putInt(String key, int value){
    SharedPreferences.Editor edit = prefs.edit();
    edit.putInt(key, value);
    // commit writes synchronously, so another instance that reads the key right after sees the new
    // value.
    edit.commit();
  }

  public void putString(String key, String value){
    SharedPreferences.Editor edit = prefs.edit();
    edit.putString(key, value);
    edit.commit();
  }

  public void putBoolean(String key, boolean value){
    SharedPreferences.Editor edit = prefs.edit();
    edit.putBoolean(key, value);
    edit.commit();
  }
}
