package ua.com.ixvito.kubik.it.selveza.activity;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;

import c.b.c_2;

import ua.com.ixvito.kubik.it.selveza.R;

public class PhoneNumberDBActivity_ViewBinding implements Unbinder
{

	public PhoneNumberDBActivity_ViewBinding(PhoneNumberDBActivity target, View source)
	{
		// Puts the view with id R.id.toolbar under source into mToolBar as a Toolbar. The string
		// names the field.
		target.mToolBar = c_2.a(c_2.b(source, R.id.toolbar, "field 'mToolBar'"),R.id.toolbar, "field 'mToolBar'", Toolbar.class);
	}
}
