/*
 * Holds an AppCompatEditText and its label under a root view. bind finds the input first and then
 * the label. inflate adds the layout to a required parent and binds against that parent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import androidx.viewbinding.ViewBindings;

import app.resources.IdResources;
import app.resources.StyleResources;

public final class EditTextBinding {
  private final View rootView;

  public final AppCompatEditText editText;

  public final TextView textView;

  private EditTextBinding(View rootView, AppCompatEditText editText, TextView textView) {
    this.rootView = rootView;
    this.editText = editText;
    this.textView = textView;
  }

  /**
   * If inputEditText is absent, the label is never searched and the exception names inputEditText.
   * If only inputLabel is absent, the exception names inputLabel.
   */
  public static EditTextBinding bind(View root) {
    int id;
    // Look up each required child view; the first missing one is reported by its resource name.
    id = IdResources.inputEditText;
    AppCompatEditText editText = ViewBindings.findChildViewById(root, id);
    if (editText != null) {
      id = IdResources.inputLabel;
      TextView textView = ViewBindings.findChildViewById(root, id);
      if (textView != null) {
        return new EditTextBinding(root, editText, textView);
      }
    }
    throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
  }

  public static EditTextBinding inflate(LayoutInflater inflater, ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }

    // The two-argument inflate attaches to the non-null parent, so the views become the parent's
    // children, which is where bind looks for them.
    inflater.inflate(StyleResources.editText, parent);
    return bind(parent);
  }
}
