/*
 * Fills all seven view fields of UpdateActivity from the given view by id, checking each type.
 * findRequiredView throws when an id is missing, and castView throws when a view has another
 * class. The quoted field names only appear in those error messages. The layout passed in must
 * therefore hold all seven views with these types. unbind is empty, so the fields keep their views
 * afterwards.
 */
package ua.com.ixvito.kubik.it.selveza.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import ua.com.ixvito.kubik.it.selveza.R;

public class UpdateActivity_ViewBinding implements Unbinder
{

	public UpdateActivity_ViewBinding(UpdateActivity target, View source)
	{
		// The toolbar is looked up as main_toolbar, not as the toolbar id the other screens bind.
		// It is looked up in the layout that UpdateActivity sets.
		target.mToolbar = Utils.castView(Utils.findRequiredView(source, R.id.main_toolbar, "field 'mToolbar'"), R.id.main_toolbar, "field 'mToolbar'", Toolbar.class);
		target.mBtnUpdateDb = Utils.castView(Utils.findRequiredView(source, R.id.btnUpdateDb, "field 'mBtnUpdateDb'"), R.id.btnUpdateDb, "field 'mBtnUpdateDb'", Button.class);
		target.mBtnActualisationDb = Utils.castView(Utils.findRequiredView(source, R.id.btnActualisationDb, "field 'mBtnActualisationDb'"), R.id.btnActualisationDb, "field 'mBtnActualisationDb'", Button.class);
		target.mTvInfoPhoneDb = Utils.castView(Utils.findRequiredView(source, R.id.tvInfoPhoneDB, "field 'mTvInfoPhoneDb'"), R.id.tvInfoPhoneDB, "field 'mTvInfoPhoneDb'", TextView.class);
		target.mTvInfoServerDb = Utils.castView(Utils.findRequiredView(source, R.id.tvInfoServerDb, "field 'mTvInfoServerDb'"), R.id.tvInfoServerDb, "field 'mTvInfoServerDb'", TextView.class);
		target.mSwitchReload = Utils.castView(Utils.findRequiredView(source, R.id.switch_reload_db, "field 'mSwitchReload'"), R.id.switch_reload_db, "field 'mSwitchReload'", SwitchCompat.class);
		target.mProgressBar = Utils.castView(Utils.findRequiredView(source, R.id.progressBar, "field 'mProgressBar'"),R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
	}

	@Override
	public void unbind()
	{
	}
}
