package ua.com.ixvito.kubik.it.selveza.activity;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import b.b.c.k;
import b.m.b.z;

import butterknife.BindView;
import butterknife.ButterKnife;

import ua.com.ixvito.kubik.it.selveza.R;
import ua.com.ixvito.kubik.it.selveza.fragments.PhoneNumberDBFragment;

/**
 * Shows a PhoneNumberDBFragment under a toolbar titled with the number database title.
 */
public class PhoneNumberDBActivity extends k
{
	// Виджеты и View
	@BindView(R.id.toolbar) public Toolbar mToolBar;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		// Binding must come after setContentView and before setSupportActionBar, which uses
		// mToolBar.
		ButterKnife.bind(this, getWindow().getDecorView());

		setSupportActionBar(mToolBar);
		b.b.c.a_2 actionBar = getSupportActionBar();
		if (actionBar != null)
		{
			actionBar.n(true);
			actionBar.o(R.drawable.ic_back);
			actionBar.q(R.string.main_menu_db_title);
		}

		z fragmentManager = getSupportFragmentManager();
		b.m.b.a_2 fragmentTransaction = new b.m.b.a_2(fragmentManager);
		fragmentTransaction.d(R.id.fragmentContainerView, new PhoneNumberDBFragment());
		fragmentTransaction.f();
	}
}
