/*
 * Shows the contacts preferences and ties the get_contacts check box to the READ_CONTACTS
 * permission. On load, the box is ticked when the permission is held or the stored flag is true.
 * Ticking it asks for the permission through the host activity. On denial,
 * PrefActivity.onRequestPermissionsResult calls setCheckPreferenceFalse.
 */
package ua.com.ixvito.kubik.it.selveza.preference;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.CheckBoxPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import androidx.core.content.ContextCompat;

import ua.com.ixvito.kubik.it.selveza.utils.PreferenceStore;
import app.utils.SettingsIntents;

import ua.com.ixvito.kubik.it.selveza.R;

public class SettingsFragmentContacts extends PreferenceFragmentCompat {

  /**
   * Every click returns true, which marks it handled. Only ticking get_contacts does anything
   * here; unticking takes no further step.
   */
  @Override
  public boolean onPreferenceTreeClick(Preference preference) {
    String prefKey = preference.getKey();
    switch (prefKey) {
      case "get_contacts":
        CheckBoxPreference checkBoxPreference = (CheckBoxPreference) preference;
        if (checkBoxPreference.isChecked()) {
          AppCompatActivity appCompatActivity = (AppCompatActivity)getActivity();
          // Ask for the contacts permission if it is missing; PrefActivity handles the answer.
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
              && ContextCompat.checkSelfPermission(appCompatActivity.getApplicationContext(),
                  Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            // The request goes through the activity rather than the fragment, so the result
            // reaches PrefActivity under code 1025.
            appCompatActivity.requestPermissions(
                new String[]{Manifest.permission.READ_CONTACTS}, 1025);
          }
        }
        break;
    }
    return true;
  }

  /**
   * Ticks the box only if it exists and is unchecked; a key that isn't present is ignored.
   */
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
    if (parentActivity != null){
      parentActivity.setTitle(getString(R.string.pref_title_contacts_cal_short));
    }
  }

  @Override
  public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
    setPreferencesFromResource(R.xml.preference_contacts, rootKey);

    // This step only ticks the box. If neither condition holds, the box keeps the state loaded
    // from the XML resource.
    if (SettingsIntents.hasContactsPermission(getContext())
        || PreferenceStore.getBoolean("get_contacts")) {
      setCheckPreferenceTrue("get_contacts");
    }
  }

  public void setCheckPreferenceFalse(String prefKey) {
    CheckBoxPreference checkBoxPreference = (CheckBoxPreference) findPreference(prefKey);
    if (checkBoxPreference != null) {
      checkBoxPreference.setChecked(false);
    }
  }
}
