/*
 * Fills MainActivity's four view fields by finding each id under the given root view and casting
 * it to the field's type. Utils.findRequiredView throws when an id is missing and castView throws
 * when the view has another type; the quoted field names appear in those error messages. Each
 * field is set on its own, so their order does not matter. unbind leaves the fields as they are.
 */
package ua.com.ixvito.kubik.it.selveza;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;

public class MainActivity_ViewBinding implements Unbinder {
    /**
     * view is the root that ButterKnife.bind receives, which in MainActivity is the window's decor
     * view.
     */
    public MainActivity_ViewBinding(MainActivity activity, View view) {
        activity.mToolbar =
                Utils.castView(Utils.findRequiredView(view, R.id.toolbar, "field 'mToolbar'"),
                        R.id.toolbar,
                        "field 'mToolbar'",
                        Toolbar.class
                );
        activity.mDrawelLayout =
                Utils.castView(Utils.findRequiredView(view, R.id.main_drawel_layout, "field 'mDrawelLayout'"),
                        R.id.main_drawel_layout,
                        "field 'mDrawelLayout'",
                        DrawerLayout.class
                );
        activity.mNavigationView =
                Utils.castView(Utils.findRequiredView(view, R.id.nav_view_main, "field 'mNavigationView'"),
                        R.id.nav_view_main,
                        "field 'mNavigationView'",
                        NavigationView.class
                );
        activity.mBtmNavView =
                Utils.castView(Utils.findRequiredView(view, R.id.btmNavView, "field 'mBtmNavView'"),
                        R.id.btmNavView,
                        "field 'mBtmNavView'",
                        BottomNavigationView.class
                );
    }

    @Override
    public void unbind() {
    }
}
