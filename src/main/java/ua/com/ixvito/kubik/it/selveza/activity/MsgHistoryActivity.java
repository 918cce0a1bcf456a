package ua.com.ixvito.kubik.it.selveza.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import b.b.c.k;
import b.m.b.z;

import butterknife.BindView;
import butterknife.ButterKnife;

import ua.com.ixvito.kubik.it.selveza.R;
import ua.com.ixvito.kubik.it.selveza.fragments.MessageHistoryFragment;

/**
 * Shows a MessageHistoryFragment and reports result code 101 to its caller.
 */
public class MsgHistoryActivity extends k
{

	@SuppressLint("NonConstantResourceId")
	@BindView(R.id.toolbar) public Toolbar mToolBar;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		// Binding has to come after setContentView so that mToolBar is set before
		// setSupportActionBar.
		ButterKnife.bind(this,getWindow().getDecorView());

		setSupportActionBar(mToolBar);
		b.b.c.a_2 actionBar = getSupportActionBar();
		if (actionBar != null)
		{
			actionBar.n(true);
			actionBar.o(R.drawable.ic_back);
			actionBar.q(R.string.main_menu_history_msg_title);
		}

		z fragmentManager = getSupportFragmentManager();
		b.m.b.a_2 fragmentTransaction = new b.m.b.a_2(fragmentManager);
		fragmentTransaction.d(R.id.fragmentContainerView, new MessageHistoryFragment());
		fragmentTransaction.f();
	}

	@Override
	public void onStop()
	{
		super.onStop();
		// Result code 101 is set on every stop with no data intent, so the caller can only tell
		// that this screen was used.
		setResult(101);
	}
}
