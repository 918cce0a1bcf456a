package app.selveza.listeners;

import com.google.android.material.navigation.NavigationView;

import ua.com.ixvito.kubik.it.selveza.MainActivity;

/**
 * Holds the activity passed at construction; the reference never changes.
 */
public class NavigationItemListener implements NavigationView.a_2
{
    public final MainActivity activity;

    public NavigationItemListener(MainActivity activity)
    {
        this.activity = activity;
    }
}
