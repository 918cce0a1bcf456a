/*
 * Opens the phone-number database screen. It binds the toolbar, makes it the action bar with a
 * back arrow and a fixed title, and then puts a new PhoneNumberDBFragment into the shared
 * container. The toolbar must be bound before setSupportActionBar, because the field is null until
 * then.
 */
package ua.com.ixvito.kubik.it.selveza.activity;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import ua.com.ixvito.kubik.it.selveza.R;
import ua.com.ixvito.kubik.it.selveza.fragments.PhoneNumberDBFragment;

public class PhoneNumberDBActivity extends AppCompatActivity
{
	// Виджеты и View
	@BindView(R.id.toolbar) public Toolbar mToolBar;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		ButterKnife.bind(this, getWindow().getDecorView());

		setSupportActionBar(mToolBar);
		androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
		if (actionBar != null)
		{
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setHomeAsUpIndicator(R.drawable.ic_back);
			actionBar.setTitle(R.string.main_menu_db_title);
		}

		FragmentManager fragmentManager = getSupportFragmentManager();
		androidx.fragment.app.FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		// Each onCreate commits a new fragment. After recreation, replace swaps out the restored
		// instance instead of adding a second one beside it.
		fragmentTransaction.replace(R.id.fragmentContainerView, new PhoneNumberDBFragment());
		fragmentTransaction.commit();
	}
}
