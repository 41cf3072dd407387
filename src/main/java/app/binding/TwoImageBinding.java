/*
 * Holds two image views found under a root view. bind finds firstImage and then secondImage.
 * inflate attaches the layout to a required parent and binds against that parent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewbinding.ViewBindings;

import app.resources.IdResources;
import app.resources.StyleResources;

public final class TwoImageBinding {
  private final View rootView;

  public final ImageView firstImage;

  public final ImageView secondImage;

  private TwoImageBinding(View rootView, ImageView firstImage, ImageView secondImage) {
    this.rootView = rootView;
    this.firstImage = firstImage;
    this.secondImage = secondImage;
  }

  /**
   * Both views share the ImageView type, so the lookup order and constructor argument order alone
   * decide which field gets which image. If firstImage is absent, the message names it and
   * secondImage is not searched.
   */
  public static TwoImageBinding bind(View root) {
    int id;
    // Look up each required child view; the first missing one is reported by its resource name.
    id = IdResources.firstImage;
    ImageView firstImage = ViewBindings.findChildViewById(root, id);
    if (firstImage != null) {
      id = IdResources.secondImage;
      ImageView secondImage = ViewBindings.findChildViewById(root, id);
      if (secondImage != null) {
        return new TwoImageBinding(root, firstImage, secondImage);
      }
    }
    throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
  }

  public static TwoImageBinding inflate(LayoutInflater inflater, ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }

    // With a non-null parent, the inflated views are attached to it, which is where bind then
    // finds them.
    inflater.inflate(StyleResources.twoImage, parent);
    return bind(parent);
  }
}
