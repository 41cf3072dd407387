/*
 * Holds an Epoxy recycler view, a text view and the detail top bar under a ConstraintLayout root.
 * bind resolves the three IDs in order and builds the binding only once all are found.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.epoxy.EpoxyRecyclerView;

import androidx.viewbinding.ViewBindings;

import app.resources.IdResources;
import nl.pelvelor.sport1.ui.main.view.TopBarDetailView;

public final class TopBarRecyclerBinding {
  private final ConstraintLayout rootView;

  public final EpoxyRecyclerView recyclerView;

  public final TextView textView;

  public final TopBarDetailView topBar;

  private TopBarRecyclerBinding(ConstraintLayout rootView, EpoxyRecyclerView recyclerView, TextView textView,
      TopBarDetailView topBar) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.textView = textView;
    this.topBar = topBar;
  }

  /**
   * With detailRecyclerView found but detailText missing, id is detailText when the throw runs,
   * and topBarDetailView is not searched.
   */
  public static TopBarRecyclerBinding bind(View root) {
    int id;
    // Look up each required child view; the first missing one is reported by its resource name.
    id = IdResources.detailRecyclerView;
    EpoxyRecyclerView recyclerView = ViewBindings.findChildViewById(root, id);
    if (recyclerView != null) {
      id = IdResources.detailText;
      TextView textView = ViewBindings.findChildViewById(root, id);
      if (textView != null) {
        id = IdResources.topBarDetailView;
        TopBarDetailView topBar = ViewBindings.findChildViewById(root, id);
        if (topBar != null) {
          // The root cast comes after all three lookups, so a root that is not a ConstraintLayout
          // fails with ClassCastException rather than the missing-view message.
          return new TopBarRecyclerBinding((ConstraintLayout) root, recyclerView, textView, topBar);
        }
      }
    }
    throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
  }
}
