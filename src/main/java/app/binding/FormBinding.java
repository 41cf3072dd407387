/*
 * Binds a form screen made of a submit button, three AppCompatEditText inputs, a title, a message,
 * the detail top bar and a content layout, all under a ConstraintLayout root. bind either returns
 * a binding whose eight fields are all non-null or throws. getRoot hands back the typed root.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBindings;

import app.resources.IdResources;
import nl.pelvelor.sport1.ui.main.view.TopBarDetailView;

public final class FormBinding {
  private final ConstraintLayout rootView;

  public final Button submitButton;

  public final AppCompatEditText firstInput;

  public final AppCompatEditText secondInput;

  public final AppCompatEditText thirdInput;

  public final TextView titleView;

  public final TextView messageView;

  public final TopBarDetailView topBar;

  public final ConstraintLayout contentLayout;

  private FormBinding(ConstraintLayout rootView, Button submitButton, AppCompatEditText firstInput,
      AppCompatEditText secondInput, AppCompatEditText thirdInput, TextView titleView, TextView messageView,
      TopBarDetailView topBar, ConstraintLayout contentLayout) {
    this.rootView = rootView;
    this.submitButton = submitButton;
    this.firstInput = firstInput;
    this.secondInput = secondInput;
    this.thirdInput = thirdInput;
    this.titleView = titleView;
    this.messageView = messageView;
    this.topBar = topBar;
    this.contentLayout = contentLayout;
  }

  /**
   * Returns the root cast in bind, which is the view whose children the eight fields were found
   * among.
   */
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Each of the eight lookups runs only if the previous one succeeded, and id is overwritten
   * before each one. Traced: with submitButton, firstInput and secondInput present and thirdInput
   * absent, id is still thirdInput at the throw, so the message names it even if formTitle is also
   * absent.
   */
  public static FormBinding bind(View root) {
    int id;
    // Look up each required child view; the first missing one is reported by its resource name.
    id = IdResources.submitButton;
    Button submitButton = ViewBindings.findChildViewById(root, id);
    if (submitButton != null) {
      id = IdResources.firstInput;
      AppCompatEditText firstInput = ViewBindings.findChildViewById(root, id);
      if (firstInput != null) {
        id = IdResources.secondInput;
        AppCompatEditText secondInput = ViewBindings.findChildViewById(root, id);
        if (secondInput != null) {
          id = IdResources.thirdInput;
          AppCompatEditText thirdInput = ViewBindings.findChildViewById(root, id);
          if (thirdInput != null) {
            id = IdResources.formTitle;
            TextView titleView = ViewBindings.findChildViewById(root, id);
            if (titleView != null) {
              id = IdResources.formMessage;
              TextView messageView = ViewBindings.findChildViewById(root, id);
              if (messageView != null) {
                id = IdResources.topBarDetailView;
                TopBarDetailView topBar = ViewBindings.findChildViewById(root, id);
                if (topBar != null) {
                  id = IdResources.contentLayout;
                  ConstraintLayout contentLayout = ViewBindings.findChildViewById(root, id);
                  if (contentLayout != null) {
                    // The three inputs share one type, as do titleView and messageView, so
                    // reordering these arguments would compile yet swap which field holds which
                    // view.
                    return new FormBinding((ConstraintLayout) root, submitButton, firstInput, secondInput, thirdInput,
                        titleView, messageView, topBar, contentLayout);
                  }
                }
              }
            }
          }
        }
      }
    }
    throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
  }
}
