/*
 * Gathers an email input view, its button, a title text, the detail top bar and a content layout
 * under a ConstraintLayout root. bind looks the five IDs up in sequence, and getRoot exposes that
 * root already typed.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBindings;

import app.resources.IdResources;
import nl.pelvelor.sport1.ui.login.EmailInputView;
import nl.pelvelor.sport1.ui.main.view.TopBarDetailView;

public final class EmailBinding {
  private final ConstraintLayout rootView;

  public final EmailInputView emailInput;

  public final Button button;

  public final TextView textView;

  public final TopBarDetailView topBar;

  public final ConstraintLayout contentLayout;

  private EmailBinding(ConstraintLayout rootView, EmailInputView emailInput, Button button, TextView textView,
      TopBarDetailView topBar, ConstraintLayout contentLayout) {
    this.rootView = rootView;
    this.emailInput = emailInput;
    this.button = button;
    this.textView = textView;
    this.topBar = topBar;
    this.contentLayout = contentLayout;
  }

  /**
   * Returns the root passed to bind, already cast to ConstraintLayout, so callers get the top view
   * without casting it again.
   */
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Each nested check guards the next lookup, so work stops at the first missing view and id keeps
   * its ID. For instance, a layout lacking emailButton throws naming emailButton, and titleText,
   * topBarDetailView and contentLayout are never looked up.
   */
  public static EmailBinding bind(View root) {
    int id;
    // Look up each required child view; the first missing one is reported by its resource name.
    id = IdResources.emailInput;
    EmailInputView emailInput = ViewBindings.findChildViewById(root, id);
    if (emailInput != null) {
      id = IdResources.emailButton;
      Button button = ViewBindings.findChildViewById(root, id);
      if (button != null) {
        // TopBarDetailBinding and ButtonsTopBarBinding look up their titles under this same
        // titleText ID.
        id = IdResources.titleText;
        TextView textView = ViewBindings.findChildViewById(root, id);
        if (textView != null) {
          id = IdResources.topBarDetailView;
          TopBarDetailView topBar = ViewBindings.findChildViewById(root, id);
          if (topBar != null) {
            id = IdResources.contentLayout;
            ConstraintLayout contentLayout = ViewBindings.findChildViewById(root, id);
            if (contentLayout != null) {
              // root is cast only after all five lookups succeed, so a wrongly typed root surfaces
              // as ClassCastException rather than as the missing-view message.
              return new EmailBinding((ConstraintLayout) root, emailInput, button, textView, topBar, contentLayout);
            }
          }
        }
      }
    }
    throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
  }
}
