/*
 * Loads the root preference screen from XML and routes clicks on its four page rows to the
 * matching settings fragment. A click on any other key gets the default handling of
 * PreferenceFragmentCompat.
 */
package ua.com.ixvito.kubik.it.selveza.preference;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import ua.com.ixvito.kubik.it.selveza.R;

/**
 * The root settings page. Each row opens its page in place of this one in R.id.preferences, where
 * PrefActivity looks for the contacts page; Back returns here.
 */
public class SettingsFragment extends PreferenceFragmentCompat {

  @Override
  public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
    setPreferencesFromResource(R.xml.preference_root, rootKey);
  }

  @Override
  public boolean onPreferenceTreeClick(Preference preference) {
    Fragment page;
    String prefKey = preference.getKey();
    if ("pref_main".equals(prefKey)) {
      page = new SettingsFragmentMain();
    } else if ("pref_block".equals(prefKey)) {
      page = new SettingsFragmentBlock();
    } else if ("pref_contacts".equals(prefKey)) {
      page = new SettingsFragmentContacts();
    } else if ("pref_sms".equals(prefKey)) {
      page = new SettingsFragmentSMS();
    } else {
      // Unknown keys and a null key end up here; calling equals on the literal keeps a null key
      // from throwing.
      return super.onPreferenceTreeClick(preference);
    }
    // Replacing the page and adding it to the back stack lets Back pop it and restore this root.
    // Returning true marks the click as handled.
    getParentFragmentManager().beginTransaction()
        .replace(R.id.preferences, page)
        .addToBackStack(null)
        .commit();
    return true;
  }
}
