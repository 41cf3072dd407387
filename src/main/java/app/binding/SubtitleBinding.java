/*
 * Binds a layout that has one TextView with id IdResources.subtitle. inflate attaches the layout
 * to a required parent and binds that parent. bind returns the binding or throws when the text
 * view is missing. getRoot returns the view that was searched.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;
import app.resources.IdResources;
import app.resources.StyleResources;

public final class SubtitleBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView text;

  private SubtitleBinding(@NonNull View rootView, @NonNull TextView text) {
    this.rootView = rootView;
    this.text = text;
  }

  @NonNull
  public View getRoot() {
    // After inflate, this is the parent passed by the caller.
    return rootView;
  }

  @NonNull
  public static SubtitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent) {
    // The parent is where the layout goes and where bind looks for the text view, so it cannot be
    // null.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(StyleResources.itemSubtitle, parent);
    return bind(parent);
  }

  @NonNull
  public static SubtitleBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This is the only lookup, so a failure always names IdResources.subtitle.
      id = IdResources.subtitle;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      return new SubtitleBinding(rootView, text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
