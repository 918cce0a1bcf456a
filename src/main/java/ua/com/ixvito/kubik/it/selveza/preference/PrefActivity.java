/*
 * Hosts the settings screen: onCreate binds the toolbar, sets it up as an action bar with a back
 * arrow, and then places a settings fragment in the preferences container. It also gets the answer
 * to the contacts permission request that SettingsFragmentContacts starts with code 1025. On
 * denial it clears get_contacts both in PreferenceStore and in the fragment's check box, so the
 * two stay in step.
 */
package ua.com.ixvito.kubik.it.selveza.preference;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.preference.Preference;

import butterknife.BindView;
import butterknife.ButterKnife;

import ua.com.ixvito.kubik.it.selveza.utils.PreferenceStore;

import ua.com.ixvito.kubik.it.selveza.R;

/**
 * Preferences activity.
 */
public class PrefActivity extends AppCompatActivity {

  @BindView(R.id.main_toolbar)
  public Toolbar mToolBar;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_pref);
    ButterKnife.bind(this, getWindow().getDecorView());

    // initUI reads mToolBar, so it has to run after ButterKnife.bind.
    initUI();

    FragmentManager mFragmentManager = getSupportFragmentManager();
    // A page restored with the saved state is kept, so a recreated screen holds one page.
    if (mFragmentManager.findFragmentById(R.id.preferences) != null) return;
    FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
    fragmentTransaction.add(R.id.preferences,
        new SettingsFragment());

    fragmentTransaction.commit();
  }

  /**
   * This function initialize GUI.
   */
  private void initUI() {
    setSupportActionBar(mToolBar);
    ActionBar actionBar = getSupportActionBar();
    if (actionBar != null) {
      actionBar.setDisplayHomeAsUpEnabled(true);
      actionBar.setHomeAsUpIndicator(R.drawable.ic_back);
      actionBar.setTitle(R.string.main_menu_settings);
    }

    // The back arrow goes to the previous screen through onBackPressed, not through a parent
    // activity intent.
    mToolBar.setNavigationOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        onBackPressed();
      }
    });
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                         int[] grantResults) {
    // 1025 is the contacts permission request; when denied, the contacts option is turned off again.
    if (requestCode == 1025 && grantResults.length > 0
        && grantResults[0] == PackageManager.PERMISSION_DENIED) {
      // The fragment in the preferences container is cast to the contacts page. The earlier length
      // check covers a cancelled request, which delivers empty arrays.
      SettingsFragmentContacts settingsFragmentContacts =
          (SettingsFragmentContacts) getSupportFragmentManager()
              .findFragmentById(R.id.preferences);

      if (settingsFragmentContacts != null) {
        String prefKey = "get_contacts";
        Preference contactsPref = settingsFragmentContacts.findPreference(prefKey);
        if (contactsPref != null) {
          // Both the stored flag and the visible box are reset, because the contacts page's
          // onCreatePreferences ticks the box again when the stored flag is true.
          PreferenceStore.put(prefKey, false);
          settingsFragmentContacts.setCheckPreferenceFalse(prefKey);
        }
      }
    }

  }
}
