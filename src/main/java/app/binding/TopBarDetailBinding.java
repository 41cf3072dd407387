/*
 * Holds the icon and title views of the detail top bar found under a root view. bind finds the
 * icon first and then the title. inflate attaches the layout to a required parent and binds
 * against that parent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import app.resources.IdResources;
import app.resources.StyleResources;

public final class TopBarDetailBinding {
  private final View rootView;

  public final ImageView imageView;

  public final TextView textView;

  private TopBarDetailBinding(View rootView, ImageView imageView, TextView textView) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.textView = textView;
  }

  /**
   * A missing iconImage is reported before titleText is checked. With the icon present and
   * titleText absent, the message names titleText.
   */
  public static TopBarDetailBinding bind(View root) {
    int id;
    // Look up each required child view; the first missing one is reported by its resource name.
    id = IdResources.iconImage;
    ImageView imageView = ViewBindings.findChildViewById(root, id);
    if (imageView != null) {
      id = IdResources.titleText;
      TextView textView = ViewBindings.findChildViewById(root, id);
      if (textView != null) {
        return new TopBarDetailBinding(root, imageView, textView);
      }
    }
    throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
  }

  /**
   * parent is required because the layout is inflated into it and bind runs against it. A null
   * parent throws a NullPointerException with the message "parent" before any inflation.
   */
  public static TopBarDetailBinding inflate(LayoutInflater inflater, ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }

    inflater.inflate(StyleResources.imageText, parent);
    return bind(parent);
  }
}
