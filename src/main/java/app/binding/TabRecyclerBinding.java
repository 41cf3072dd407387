/*
 * Gathers a tab layout, a frame container, a title, an Epoxy recycler view, a progress bar and a
 * retry placeholder under a ConstraintLayout root. bind performs six ordered lookups and
 * constructs the binding only when every one succeeds.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.epoxy.EpoxyRecyclerView;
import com.google.android.material.tabs.TabLayout;

import androidx.viewbinding.ViewBindings;

import app.resources.IdResources;
import nl.pelvelor.sport1.ui.main.view.RetryPlaceholderView;

public final class TabRecyclerBinding {
  private final ConstraintLayout rootView;

  public final TabLayout tabLayout;

  public final FrameLayout frameLayout;

  public final TextView titleView;

  public final EpoxyRecyclerView recyclerView;

  public final ProgressBar progressBar;

  public final RetryPlaceholderView retryPlaceholder;

  private TabRecyclerBinding(ConstraintLayout rootView, TabLayout tabLayout, FrameLayout frameLayout,
      TextView titleView, EpoxyRecyclerView recyclerView, ProgressBar progressBar,
      RetryPlaceholderView retryPlaceholder) {
    this.rootView = rootView;
    this.tabLayout = tabLayout;
    this.frameLayout = frameLayout;
    this.titleView = titleView;
    this.recyclerView = recyclerView;
    this.progressBar = progressBar;
    this.retryPlaceholder = retryPlaceholder;
  }

  /**
   * At most one missing view is reported: the first absent in the order tabLayout, tabContainer,
   * tabTitle, tabRecyclerView, tabProgressBar, retryPlaceholderView. For example, with the first
   * three found and tabRecyclerView absent, id holds tabRecyclerView when the throw runs.
   */
  public static TabRecyclerBinding bind(View root) {
    int id;
    // Look up each required child view; the first missing one is reported by its resource name.
    id = IdResources.tabLayout;
    TabLayout tabLayout = ViewBindings.findChildViewById(root, id);
    if (tabLayout != null) {
      id = IdResources.tabContainer;
      // The container is typed only as FrameLayout, so any FrameLayout subclass under tabContainer
      // also passes the implicit cast.
      FrameLayout frameLayout = ViewBindings.findChildViewById(root, id);
      if (frameLayout != null) {
        id = IdResources.tabTitle;
        TextView titleView = ViewBindings.findChildViewById(root, id);
        if (titleView != null) {
          id = IdResources.tabRecyclerView;
          EpoxyRecyclerView recyclerView = ViewBindings.findChildViewById(root, id);
          if (recyclerView != null) {
            id = IdResources.tabProgressBar;
            ProgressBar progressBar = ViewBindings.findChildViewById(root, id);
            if (progressBar != null) {
              id = IdResources.retryPlaceholderView;
              RetryPlaceholderView retryPlaceholder = ViewBindings.findChildViewById(root, id);
              if (retryPlaceholder != null) {
                // The ConstraintLayout cast runs only here, after all six views are found, and
                // throws ClassCastException for a root of another type.
                return new TabRecyclerBinding((ConstraintLayout) root, tabLayout, frameLayout, titleView, recyclerView, progressBar, retryPlaceholder);
              }
            }
          }
        }
      }
    }
    throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
  }
}
