/*
 * Shows one of two phone-number lists in a fragment. The list is chosen by an integer "mode" extra
 * on the launching intent. onCreate binds the toolbar, reads the mode, and makes the toolbar the
 * action bar with a back arrow and a title picked by that mode. It then puts a fragment built for
 * the same mode into the shared container of activity_main.
 */
package ua.com.ixvito.kubik.it.selveza.activity;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.app.common.utils.AppUtils;

import ua.com.ixvito.kubik.it.selveza.R;
import ua.com.ixvito.kubik.it.selveza.fragments.BlackWhiteListFragment;

public class BlackWhiteListActivity extends AppCompatActivity
{
	// Переменные
	public int mode;
	// Виджеты и View
	@BindView(R.id.toolbar) public Toolbar mToolBar;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		ButterKnife.bind(this, getWindow().getDecorView());

        // Without a "mode" extra, or with no extras at all, the mode falls back to 0.
        mode = getIntent().getIntExtra("mode",0);

		setSupportActionBar(mToolBar);
		androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
		if (actionBar != null)
		{
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setHomeAsUpIndicator(R.drawable.ic_back);
			// Only mode 0 gets the black-list title. Any other value, such as 1 or -5, gets the
			// white-list title, and the fragment still receives the raw value.
			if (mode == 0) actionBar.setTitle(R.string.main_menu_template_db_black_list_title);
			else actionBar.setTitle(R.string.main_menu_template_db_white_list_title);
		}
		AppUtils.applyActivitySettings(this, false);

		BlackWhiteListFragment fragment = BlackWhiteListFragment.newInstance(mode);
		FragmentManager fragmentManager = getSupportFragmentManager();
		androidx.fragment.app.FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		fragmentTransaction.replace(R.id.fragmentContainerView, fragment);
		fragmentTransaction.commit();
	}
}
