/*
 * Hosts a CallInfoFragment in the shared activity_main layout. The bound toolbar becomes the
 * action bar and shows a back arrow. Unlike the list screens, it sets no title here, so the action
 * bar keeps its default title. It also keeps the action bar in a public field instead of a local
 * variable.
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
import ua.com.ixvito.kubik.it.selveza.fragments.CallInfoFragment;

public class CallInfoActivity extends AppCompatActivity
{
	public androidx.appcompat.app.ActionBar actionBar;

	// Виджеты и View
	@BindView(R.id.toolbar) public Toolbar mToolbar;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		// Binding must come before setSupportActionBar, because mToolbar stays null until
		// ButterKnife fills it from the decor view.
		ButterKnife.bind(this, getWindow().getDecorView());

		setSupportActionBar(mToolbar);
		actionBar = getSupportActionBar();
		if (actionBar != null)
		{
			actionBar.setHomeAsUpIndicator(R.drawable.ic_back);
			actionBar.setDisplayHomeAsUpEnabled(true);
		}
		AppUtils.applyActivitySettings(this, false);

		FragmentManager fragmentManager = getSupportFragmentManager();
		androidx.fragment.app.FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		// replace removes whatever the container already holds. After recreation, the restored
		// fragment is swapped for this new one, and no second one is stacked on it.
		fragmentTransaction.replace(R.id.fragmentContainerView, new CallInfoFragment());
		fragmentTransaction.commit();
	}
}
