/*
 * Binds the main screen's three required children: a bottom navigation view, a fragment container
 * and a top bar. bind looks them up in that order and either returns a binding holding all three
 * or throws naming the first missing id.
 */
package app.binding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;

import app.resources.IdResources;
import nl.pelvelor.sport1.ui.main.view.BottomNavigationView;
import nl.pelvelor.sport1.ui.main.view.TopBarMainView;
import androidx.viewbinding.ViewBindings;

public final class MainActivityBinding {
    private final ConstraintLayout rootLayout;
    public final BottomNavigationView bottomNavigation;
    public final FragmentContainerView fragmentContainer;
    public final TopBarMainView topBar;

    private MainActivityBinding(ConstraintLayout rootLayout, BottomNavigationView bottomNavigation,
                                FragmentContainerView fragmentContainer, TopBarMainView topBar) {
        this.rootLayout = rootLayout;
        this.bottomNavigation = bottomNavigation;
        this.fragmentContainer = fragmentContainer;
        this.topBar = topBar;
    }

    /**
     * Three nested lookups; the root cast happens only once all of them succeed, so a
     * non-ConstraintLayout root surfaces as ClassCastException.
     */
    public static MainActivityBinding bind(View view) {
        int id = IdResources.bottomNavigation;
        BottomNavigationView bottomNavigation = ViewBindings.findChildViewById(view, id);
        if (bottomNavigation != null) {
            id = IdResources.fragmentContainer;
            FragmentContainerView fragmentContainer =
                    ViewBindings.findChildViewById(view, id);
            if (fragmentContainer != null) {
                id = IdResources.topBar;
                TopBarMainView topBar = ViewBindings.findChildViewById(view, id);
                if (topBar != null) {
                    return new MainActivityBinding((ConstraintLayout) view, bottomNavigation,
                            fragmentContainer, topBar);
                }
            }
        }
        // Example: if fragmentContainer is absent, id still holds IdResources.fragmentContainer
        // when the name is resolved here.
        String name = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(name));
    }
}
