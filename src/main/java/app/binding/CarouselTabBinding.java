/*
 * Collects a carousel, a tab layout, a progress bar and a retry placeholder from a
 * ConstraintLayout root. bind resolves the four views in a fixed order and fails fast on the first
 * absent ID.
 */
package app.binding;

import android.view.View;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.epoxy.Carousel;
import com.google.android.material.tabs.TabLayout;

import androidx.viewbinding.ViewBindings;

import app.resources.IdResources;
import nl.pelvelor.sport1.ui.main.view.RetryPlaceholderView;

public final class CarouselTabBinding {
  private final ConstraintLayout rootView;

  public final Carousel carousel;

  public final TabLayout tabLayout;

  public final ProgressBar progressBar;

  public final RetryPlaceholderView retryPlaceholder;

  private CarouselTabBinding(ConstraintLayout rootView, Carousel carousel, TabLayout tabLayout,
      ProgressBar progressBar, RetryPlaceholderView retryPlaceholder) {
    this.rootView = rootView;
    this.carousel = carousel;
    this.tabLayout = tabLayout;
    this.progressBar = progressBar;
    this.retryPlaceholder = retryPlaceholder;
  }

  /**
   * findChildViewById returns the found view cast to the declared type. A view with a matching ID
   * but a different class therefore fails with ClassCastException at that assignment rather than
   * through the null branch.
   */
  public static CarouselTabBinding bind(View root) {
    int id;
    // Look up each required child view; the first missing one is reported by its resource name.
    id = IdResources.carousel;
    Carousel carousel = ViewBindings.findChildViewById(root, id);
    if (carousel != null) {
      id = IdResources.carouselTabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(root, id);
      if (tabLayout != null) {
        id = IdResources.carouselProgressBar;
        ProgressBar progressBar = ViewBindings.findChildViewById(root, id);
        if (progressBar != null) {
          // retryPlaceholderView is the same ID that RecyclerRetryBinding and TabRecyclerBinding
          // read for their retry placeholders.
          id = IdResources.retryPlaceholderView;
          RetryPlaceholderView retryPlaceholder = ViewBindings.findChildViewById(root, id);
          if (retryPlaceholder != null) {
            return new CarouselTabBinding((ConstraintLayout) root, carousel, tabLayout, progressBar, retryPlaceholder);
          }
        }
      }
    }
    throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
  }
}
