package ua.com.ixvito.kubik.it.selveza.activity;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;

import c.b.c_2;

import ua.com.ixvito.kubik.it.selveza.R;

public class CallInfoActivity_ViewBinding implements Unbinder
{

	public CallInfoActivity_ViewBinding(CallInfoActivity target, View source)
	{
		// Puts the view with id R.id.toolbar under source into mToolbar as a Toolbar.
		target.mToolbar = c_2.a(c_2.b(source, R.id.toolbar, "field 'mToolbar'"),R.id.toolbar, "field 'mToolbar'", Toolbar.class);
	}
}
