package ua.com.ixvito.kubik.it.selveza.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import ua.com.ixvito.kubik.it.selveza.R;
import ua.com.ixvito.kubik.it.selveza.fragments.MessageHistoryFragment;

/**
 * Shows a MessageHistoryFragment and reports result code 101 to its caller.
 */
public class MsgHistoryActivity extends AppCompatActivity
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
		androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
		if (actionBar != null)
		{
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setHomeAsUpIndicator(R.drawable.ic_back);
			actionBar.setTitle(R.string.main_menu_history_msg_title);
		}

		FragmentManager fragmentManager = getSupportFragmentManager();
		androidx.fragment.app.FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		fragmentTransaction.replace(R.id.fragmentContainerView, new MessageHistoryFragment());
		fragmentTransaction.commit();

		// Result code 101 is set with no data intent, so the caller can only tell that this screen
		// was used. It is set here, as a result set after finish is not delivered.
		setResult(101);
	}
}
