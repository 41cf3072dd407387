/*
 * Holds a header title, a divider, an image and a subtitle found under a root view. bind resolves
 * the four IDs in order. inflate attaches the layout to a required parent and binds against that
 * parent.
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

public final class TextImageViewBinding {
  private final View rootView;

  public final TextView titleView;

  /**
   * divider is held as a plain View, so a view of any class under headerDivider satisfies the
   * lookup.
   */
  public final View divider;

  public final ImageView imageView;

  public final TextView subtitleView;

  private TextImageViewBinding(View rootView, TextView titleView, View divider, ImageView imageView,
      TextView subtitleView) {
    this.rootView = rootView;
    this.titleView = titleView;
    this.divider = divider;
    this.imageView = imageView;
    this.subtitleView = subtitleView;
  }

  /**
   * The failing step decides the message. When headerTitle and headerDivider exist but headerImage
   * does not, the exception names headerImage and headerSubtitle is never searched.
   */
  public static TextImageViewBinding bind(View root) {
    int id;
    // Look up each required child view; the first missing one is reported by its resource name.
    id = IdResources.headerTitle;
    TextView titleView = ViewBindings.findChildViewById(root, id);
    if (titleView != null) {
      id = IdResources.headerDivider;
      View divider = ViewBindings.findChildViewById(root, id);
      if (divider != null) {
        id = IdResources.headerImage;
        ImageView imageView = ViewBindings.findChildViewById(root, id);
        if (imageView != null) {
          id = IdResources.headerSubtitle;
          TextView subtitleView = ViewBindings.findChildViewById(root, id);
          if (subtitleView != null) {
            // root is stored without a cast here, so any View whose children include these four
            // IDs works.
            return new TextImageViewBinding(root, titleView, divider, imageView, subtitleView);
          }
        }
      }
    }
    throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
  }

  public static TextImageViewBinding inflate(LayoutInflater inflater, ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }

    inflater.inflate(StyleResources.textImageView, parent);
    return bind(parent);
  }
}
