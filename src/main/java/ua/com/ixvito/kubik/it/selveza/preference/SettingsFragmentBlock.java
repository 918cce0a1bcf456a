/*
 * Shows the preferences from the preference_block XML resource and sets the host activity's title
 * to a fixed string when the fragment is created.
 */
package ua.com.ixvito.kubik.it.selveza.preference;

import android.os.Bundle;

import androidx.preference.PreferenceFragmentCompat;

import ua.com.ixvito.kubik.it.selveza.R;

public class SettingsFragmentBlock extends PreferenceFragmentCompat {

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    getActivity().setTitle("Блокировка");
  }

  @Override
  public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
      setPreferencesFromResource(R.xml.preference_block, rootKey);
  }
}
