/*
 * Holds a primary button, two text views and the detail top bar under a ConstraintLayout root.
 * bind checks the four IDs in a fixed order and builds the binding only when all are present.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBindings;

import app.resources.IdResources;
import nl.pelvelor.sport1.ui.main.view.TopBarDetailView;

public final class ButtonsTopBarBinding {
  private final ConstraintLayout rootView;

  public final Button button;

  public final TextView firstText;

  public final TextView secondText;

  public final TopBarDetailView topBar;

  private ButtonsTopBarBinding(ConstraintLayout rootView, Button button, TextView firstText, TextView secondText,
      TopBarDetailView topBar) {
    this.rootView = rootView;
    this.button = button;
    this.firstText = firstText;
    this.secondText = secondText;
    this.topBar = topBar;
  }

  /**
   * Because id is reassigned before each lookup, the exception reports the exact step that failed.
   * With primaryButton and primaryText found but titleText absent, the message names titleText and
   * topBarDetailView is never looked up.
   */
  public static ButtonsTopBarBinding bind(View root) {
    int id;
    // Look up each required child view; the first missing one is reported by its resource name.
    id = IdResources.primaryButton;
    Button button = ViewBindings.findChildViewById(root, id);
    if (button != null) {
      id = IdResources.primaryText;
      TextView firstText = ViewBindings.findChildViewById(root, id);
      if (firstText != null) {
        id = IdResources.titleText;
        TextView secondText = ViewBindings.findChildViewById(root, id);
        if (secondText != null) {
          id = IdResources.topBarDetailView;
          TopBarDetailView topBar = ViewBindings.findChildViewById(root, id);
          if (topBar != null) {
            // The root cast runs last, so a root that is not a ConstraintLayout but has all four
            // children fails with ClassCastException.
            return new ButtonsTopBarBinding((ConstraintLayout) root, button, firstText, secondText, topBar);
          }
        }
      }
    }
    throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
  }
}
