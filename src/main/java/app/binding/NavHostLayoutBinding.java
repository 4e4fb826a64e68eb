/*
 * Wraps the navigation screen's container and bottom bar so the activity reaches them by field.
 * Its single inflate takes no parent, so the caller attaches the root itself.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.dorvodex.android.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;

/**
 * The navigation screen's views (res/layout/nav_host_layout.xml): the tab container above the
 * bottom bar, which stays hidden until its menu is configured.
 */
public final class NavHostLayoutBinding {
    public final LinearLayout root;
    public final FrameLayout mainContainer;
    public final BottomNavigationView navigation;

    private NavHostLayoutBinding(LinearLayout root) {
        this.root = root;
        this.mainContainer = root.findViewById(R.id.main_container);
        this.navigation = root.findViewById(R.id.navigation);
    }

    public LinearLayout getRoot() {
        return root;
    }

    public static NavHostLayoutBinding inflate(LayoutInflater inflater) {
        // With a null parent, the root's layout_ attributes from the XML become no layout params
        // until the root is added to a view.
        return new NavHostLayoutBinding((LinearLayout) inflater.inflate(R.layout.nav_host_layout, null, false));
    }
}
