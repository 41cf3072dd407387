/*
 * Binds the button-panel layout's views into final, typed fields. inflate adds the layout to a
 * parent that must not be null and then calls bind on that parent. bind can also be called on its
 * own, with any view that already holds these children. bind looks up five child views by id in a
 * fixed order and builds the binding only when all five are found. Otherwise it throws, naming the
 * first id it could not find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;
import app.resources.IdResources;
import app.resources.StyleResources;

public final class ButtonPanelBinding {
  /**
   * This is the view that bind searched. After inflate, it is the parent group, not a view created
   * from the layout.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final Button button;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView footerText;

  @NonNull
  public final ConstraintLayout container;

  private ButtonPanelBinding(@NonNull View rootView, @NonNull Button button,
      @NonNull TextView titleText, @NonNull TextView subtitleText, @NonNull TextView footerText,
      @NonNull ConstraintLayout container) {
    this.rootView = rootView;
    this.button = button;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.footerText = footerText;
    this.container = container;
  }

  @NonNull
  public static ButtonPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent) {
    // inflate attaches the layout to the parent and bind then searches that same parent. A null
    // parent would leave nothing to attach to or search, so it is rejected here.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(StyleResources.itemButtonPanel, parent);
    return bind(parent);
  }

  @NonNull
  public static ButtonPanelBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id in id before the search, so after a break id holds the first missing
    // view's id. For example, if the button and title are found but the subtitle is not, id equals
    // IdResources.panelSubtitle and the message names it.
    missingId: {
      id = IdResources.panelButton;
      Button button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = IdResources.panelTitle;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = IdResources.panelSubtitle;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = IdResources.panelFooter;
      TextView footerText = ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      id = IdResources.panelContainer;
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      return new ButtonPanelBinding(rootView, button, titleText, subtitleText,
          footerText, container);
    }
    // getResourceName turns the numeric id into its full resource name, so the message does not
    // show a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
