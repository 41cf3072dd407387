/*
 * Binds a row layout with a divider, a text label and a SwitchCompat. inflate adds the layout to a
 * required parent and binds that parent. bind finds the three views in order (divider, label,
 * switch) and builds the binding only if all three exist. Otherwise it throws with the name of the
 * first missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBindings;
import app.resources.IdResources;
import app.resources.StyleResources;

public final class CheckRowBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final TextView label;

  @NonNull
  public final SwitchCompat checkBox;

  private CheckRowBinding(@NonNull View rootView, @NonNull View divider, @NonNull TextView label,
      @NonNull SwitchCompat checkBox) {
    this.rootView = rootView;
    this.divider = divider;
    this.label = label;
    this.checkBox = checkBox;
  }

  @NonNull
  public static CheckRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent) {
    // A null parent cannot be accepted, because bind searches the parent that the layout was just
    // inflated into.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(StyleResources.itemCheckRow, parent);
    return bind(parent);
  }

  @NonNull
  public static CheckRowBinding bind(@NonNull View rootView) {
    int id;
    // Each id is recorded before its lookup, so a break leaves id on the view that failed. For
    // example, a row that has a divider but no IdResources.rowLabel child breaks with id equal to
    // rowLabel, and the switch is never looked up.
    missingId: {
      id = IdResources.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = IdResources.rowLabel;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = IdResources.rowSwitch;
      SwitchCompat checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      return new CheckRowBinding(rootView, divider, label, checkBox);
    }
    // The numeric id is converted to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
