/*
 * Binds a toggle row made of a divider, a label and a SwitchCompat toggle. inflate adds the layout
 * to a required parent and binds that parent. bind looks up the three ids in order and builds the
 * binding only when all are present. The first missing view is reported by resource name in a
 * NullPointerException.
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

public final class ToggleRowBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final TextView label;

  @NonNull
  public final SwitchCompat toggle;

  private ToggleRowBinding(@NonNull View rootView, @NonNull View divider, @NonNull TextView label,
      @NonNull SwitchCompat toggle) {
    this.rootView = rootView;
    this.divider = divider;
    this.label = label;
    this.toggle = toggle;
  }

  @NonNull
  public static ToggleRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent) {
    // bind needs the parent that received the inflated layout, so the parent must not be null.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(StyleResources.itemToggleRow, parent);
    return bind(parent);
  }

  @NonNull
  public static ToggleRowBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the lookup in progress. If the divider and label are found but IdResources.toggle
    // is not, id ends as toggle and the message names it.
    missingId: {
      id = IdResources.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = IdResources.toggleLabel;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = IdResources.toggle;
      SwitchCompat toggle = ViewBindings.findChildViewById(rootView, id);
      if (toggle == null) {
        break missingId;
      }

      return new ToggleRowBinding(rootView, divider, label, toggle);
    }
    // The failing id is shown by resource name, not as a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
