/*
 * Holds the confirm button, its text, the detail top bar and the content layout found under a root
 * that must be a ConstraintLayout. bind takes an already inflated root and only looks views up.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBindings;

import app.resources.IdResources;
import nl.pelvelor.sport1.ui.main.view.TopBarDetailView;

public final class ButtonTopBarBinding {
  private final ConstraintLayout rootView;

  public final Button button;

  public final TextView textView;

  public final TopBarDetailView topBar;

  public final ConstraintLayout contentLayout;

  private ButtonTopBarBinding(ConstraintLayout rootView, Button button, TextView textView,
      TopBarDetailView topBar, ConstraintLayout contentLayout) {
    this.rootView = rootView;
    this.button = button;
    this.textView = textView;
    this.topBar = topBar;
    this.contentLayout = contentLayout;
  }

  /**
   * The four lookups run in order, and a failure at any step skips the rest while id still holds
   * that step's ID. For example, if topBarDetailView is absent, contentLayout is never searched
   * and the message names topBarDetailView.
   */
  public static ButtonTopBarBinding bind(View root) {
    int id;
    // Look up each required child view; the first missing one is reported by its resource name.
    id = IdResources.confirmButton;
    Button button = ViewBindings.findChildViewById(root, id);
    if (button != null) {
      id = IdResources.confirmText;
      TextView textView = ViewBindings.findChildViewById(root, id);
      if (textView != null) {
        id = IdResources.topBarDetailView;
        TopBarDetailView topBar = ViewBindings.findChildViewById(root, id);
        if (topBar != null) {
          id = IdResources.contentLayout;
          ConstraintLayout contentLayout = ViewBindings.findChildViewById(root, id);
          if (contentLayout != null) {
            // The cast runs only after all four children are found, so a root of another type
            // throws ClassCastException instead of the missing-view exception.
            return new ButtonTopBarBinding((ConstraintLayout) root, button, textView, topBar, contentLayout);
          }
        }
      }
    }
    throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
  }
}
