/*
 * Shows the SMS preferences. On load, it ticks the get_sms check box when RECEIVE_SMS is granted
 * or the stored get_sms flag is true. Unlike the contacts page, it asks for no permission on
 * click.
 */
package ua.com.ixvito.kubik.it.selveza.preference;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import androidx.preference.CheckBoxPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import androidx.core.content.ContextCompat;

import ua.com.ixvito.kubik.it.selveza.utils.PreferenceStore;

import ua.com.ixvito.kubik.it.selveza.R;

public class SettingsFragmentSMS extends PreferenceFragmentCompat {
  /**
   * Returns true for every preference, so each click counts as handled and nothing else is done.
   */
  @Override
  public boolean onPreferenceTreeClick(Preference preference) {
    return true;
  }

  public void setCheckPreferenceTrue(String prefKey) {
    CheckBoxPreference checkBoxPreference = (CheckBoxPreference) findPreference(prefKey);
    if (checkBoxPreference != null && !checkBoxPreference.isChecked()) {
      checkBoxPreference.setChecked(true);
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Activity parentActivity = getActivity();
    if (parentActivity != null) {
      parentActivity.setTitle(getString(R.string.pref_title_sms_cal_short));
    }
  }

  @Override
  public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
    setPreferencesFromResource(R.xml.preference_sms, rootKey);

    // Starts as true because before Android 6.0 permissions are granted at install; on API 22, for
    // example, the box is always ticked.
    boolean isSmsAllowed = true;

    Context context = getContext();
    // Runtime permissions exist only from Android 6.0 on.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      isSmsAllowed = ContextCompat.checkSelfPermission(context,
          Manifest.permission.RECEIVE_SMS) == PackageManager.PERMISSION_GRANTED;
    }

    // Example: on API 23 with RECEIVE_SMS denied and get_sms false, the box is left as it was
    // loaded from the resource.
    if (isSmsAllowed || PreferenceStore.getBoolean("get_sms")) {
      setCheckPreferenceTrue("get_sms");
    }
  }

  /**
   * Unticks the box if the key is present, whatever its current state.
   */
  public void setCheckPreferenceFalse(String prefKey) {
    CheckBoxPreference checkBoxPreference = (CheckBoxPreference) findPreference(prefKey);
    if (checkBoxPreference != null) {
      checkBoxPreference.setChecked(false);
    }
  }

}
