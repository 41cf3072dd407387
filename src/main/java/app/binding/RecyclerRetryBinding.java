/*
 * Holds an Epoxy recycler view, a loading progress bar and a retry placeholder found under a root
 * view. bind looks them up in that order. inflate attaches the layout to a required parent and
 * binds against the parent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.viewbinding.ViewBindings;

import app.resources.IdResources;
import app.resources.StyleResources;

import com.airbnb.epoxy.EpoxyRecyclerView;

import nl.pelvelor.sport1.ui.main.view.RetryPlaceholderView;

public final class RecyclerRetryBinding {
  private final View rootView;

  public final EpoxyRecyclerView channelSwitchContainer;

  public final ProgressBar channelSwitchLoadingSpinner;

  public final RetryPlaceholderView retryPlaceholder;

  /**
   * The recyclerView and progressBar parameters are stored as channelSwitchContainer and
   * channelSwitchLoadingSpinner, and callers reach them by those field names.
   */
  private RecyclerRetryBinding(View rootView, EpoxyRecyclerView recyclerView, ProgressBar progressBar,
      RetryPlaceholderView retryPlaceholder) {
    this.rootView = rootView;
    this.channelSwitchContainer = recyclerView;
    this.channelSwitchLoadingSpinner = progressBar;
    this.retryPlaceholder = retryPlaceholder;
  }

  /**
   * If listRecyclerView is present but listProgressBar is not, lookups stop there and the
   * exception names listProgressBar. retryPlaceholderView is checked only when both earlier views
   * exist.
   */
  public static RecyclerRetryBinding bind(View root) {
    int id;
    // Look up each required child view; the first missing one is reported by its resource name.
    id = IdResources.listRecyclerView;
    EpoxyRecyclerView recyclerView = ViewBindings.findChildViewById(root, id);
    if (recyclerView != null) {
      id = IdResources.listProgressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(root, id);
      if (progressBar != null) {
        id = IdResources.retryPlaceholderView;
        RetryPlaceholderView retryPlaceholder = ViewBindings.findChildViewById(root, id);
        if (retryPlaceholder != null) {
          return new RecyclerRetryBinding(root, recyclerView, progressBar, retryPlaceholder);
        }
      }
    }
    throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
  }

  public static RecyclerRetryBinding inflate(LayoutInflater inflater, ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }

    // Because the parent is non-null, the layout's views are attached to it and bind searches the
    // parent, so the returned binding's root is that parent.
    inflater.inflate(StyleResources.recyclerRetry, parent);
    return bind(parent);
  }
}
