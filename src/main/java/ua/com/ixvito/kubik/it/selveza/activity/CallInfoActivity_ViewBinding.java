/*
 * Finds the toolbar in the given view by its id and stores it in the activity's field.
 * findRequiredView throws if it is missing, and unbind leaves the field set.
 */
package ua.com.ixvito.kubik.it.selveza.activity;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import ua.com.ixvito.kubik.it.selveza.R;

public class CallInfoActivity_ViewBinding implements Unbinder
{

	public CallInfoActivity_ViewBinding(CallInfoActivity target, View source)
	{
		target.mToolbar = Utils.castView(Utils.findRequiredView(source, R.id.toolbar, "field 'mToolbar'"),R.id.toolbar, "field 'mToolbar'", Toolbar.class);
	}

	@Override
	public void unbind()
	{
	}
}
