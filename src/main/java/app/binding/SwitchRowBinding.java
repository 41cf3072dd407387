/*
 * Binds a settings-style row made of a divider, a label and a SwitchCompat control. inflate
 * attaches the layout to a required parent and binds that parent. bind finds the three views in
 * order and builds the binding only when each exists. Otherwise it throws with the first missing
 * id's resource name.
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

public final class SwitchRowBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final TextView label;

  @NonNull
  public final SwitchCompat switchControl;

  private SwitchRowBinding(@NonNull View rootView, @NonNull View divider, @NonNull TextView label,
      @NonNull SwitchCompat switchControl) {
    this.rootView = rootView;
    this.divider = divider;
    this.label = label;
    this.switchControl = switchControl;
  }

  @NonNull
  public static SwitchRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent) {
    // A null parent is refused, because the views are inflated into it and then found through it.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(StyleResources.itemSwitchRow, parent);
    return bind(parent);
  }

  @NonNull
  public static SwitchRowBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup records its id first, so a break leaves id on the failed view. For example, a
    // row with a divider but no IdResources.switchLabel child reports switchLabel, and the switch
    // control is never searched.
    missingId: {
      id = IdResources.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = IdResources.switchLabel;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = IdResources.switchControl;
      SwitchCompat switchControl = ViewBindings.findChildViewById(rootView, id);
      if (switchControl == null) {
        break missingId;
      }

      return new SwitchRowBinding(rootView, divider, label, switchControl);
    }
    // The numeric id is converted to a resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
