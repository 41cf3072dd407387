/*
 * Holds a button and a message text view found under a root view. bind finds both by ID. inflate
 * adds the layout's views to a non-null parent and then binds against that parent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import app.resources.IdResources;
import app.resources.StyleResources;

public final class ButtonTextBinding {
  private final View rootView;

  public final Button button;

  public final TextView textView;

  private ButtonTextBinding(View rootView, Button button, TextView textView) {
    this.rootView = rootView;
    this.button = button;
    this.textView = textView;
  }

  /**
   * id is reassigned before each lookup, so it holds the last ID tried. When the button exists but
   * actionMessage does not, the exception names actionMessage.
   */
  public static ButtonTextBinding bind(View root) {
    int id;
    // Look up each required child view; the first missing one is reported by its resource name.
    id = IdResources.actionButton;
    Button button = ViewBindings.findChildViewById(root, id);
    if (button != null) {
      id = IdResources.actionMessage;
      TextView textView = ViewBindings.findChildViewById(root, id);
      if (textView != null) {
        return new ButtonTextBinding(root, button, textView);
      }
    }
    throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
  }

  public static ButtonTextBinding inflate(LayoutInflater inflater, ViewGroup parent) {
    // A null parent is rejected because the inflated views must be attached to it for bind to find
    // them there.
    if (parent == null) {
      throw new NullPointerException("parent");
    }

    inflater.inflate(StyleResources.buttonText, parent);
    return bind(parent);
  }
}
