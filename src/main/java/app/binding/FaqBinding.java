/*
 * Holds the FAQ title, the FAQ item container, a progress bar and the detail top bar found under a
 * ConstraintLayout root. bind resolves the four IDs in order and builds the binding only if each
 * is found.
 */
package app.binding;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBindings;

import app.resources.IdResources;
import nl.pelvelor.sport1.ui.faq.view.FAQItemContainerView;
import nl.pelvelor.sport1.ui.main.view.TopBarDetailView;

public final class FaqBinding {
  private final ConstraintLayout rootView;

  public final TextView titleView;

  public final FAQItemContainerView faqContainer;

  public final ProgressBar progressBar;

  public final TopBarDetailView topBar;

  private FaqBinding(ConstraintLayout rootView, TextView titleView, FAQItemContainerView faqContainer,
      ProgressBar progressBar, TopBarDetailView topBar) {
    this.rootView = rootView;
    this.titleView = titleView;
    this.faqContainer = faqContainer;
    this.progressBar = progressBar;
    this.topBar = topBar;
  }

  /**
   * The ID assigned last before the throw is the one reported. If faqTitle and faqItemContainer
   * are found but faqProgressBar is not, the message names faqProgressBar.
   */
  public static FaqBinding bind(View root) {
    int id;
    // Look up each required child view; the first missing one is reported by its resource name.
    id = IdResources.faqTitle;
    TextView titleView = ViewBindings.findChildViewById(root, id);
    if (titleView != null) {
      id = IdResources.faqItemContainer;
      FAQItemContainerView faqContainer = ViewBindings.findChildViewById(root, id);
      if (faqContainer != null) {
        id = IdResources.faqProgressBar;
        ProgressBar progressBar = ViewBindings.findChildViewById(root, id);
        if (progressBar != null) {
          // topBarDetailView is the shared top-bar ID that several other bindings in this package
          // also read.
          id = IdResources.topBarDetailView;
          TopBarDetailView topBar = ViewBindings.findChildViewById(root, id);
          if (topBar != null) {
            // root must be a ConstraintLayout, and this cast is reached only after every lookup
            // succeeds.
            return new FaqBinding((ConstraintLayout) root, titleView, faqContainer, progressBar, topBar);
          }
        }
      }
    }
    throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
  }
}
