/*
 * Binds a detail layout made of four TextViews and a ShapeableImageView. inflate adds the layout
 * to a required parent and then binds that parent. bind looks up title, icon, subtitle, detail
 * text and footer in that order, and only returns a binding when all five exist. It throws on the
 * first id it cannot find. getRoot returns the view bind searched.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.imageview.ShapeableImageView;
import app.resources.IdResources;
import app.resources.StyleResources;

public final class ItemDetailBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView title;

  @NonNull
  public final ShapeableImageView icon;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView detail;

  @NonNull
  public final TextView footer;

  private ItemDetailBinding(@NonNull View rootView, @NonNull TextView title,
      @NonNull ShapeableImageView icon, @NonNull TextView subtitle, @NonNull TextView detail,
      @NonNull TextView footer) {
    this.rootView = rootView;
    this.title = title;
    this.icon = icon;
    this.subtitle = subtitle;
    this.detail = detail;
    this.footer = footer;
  }

  @NonNull
  public View getRoot() {
    // After inflate, this is the parent group supplied by the caller.
    return rootView;
  }

  @NonNull
  public static ItemDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent) {
    // A parent must be given, because bind locates the views through the group the layout was
    // inflated into.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(StyleResources.itemDetail, parent);
    return bind(parent);
  }

  @NonNull
  public static ItemDetailBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each search, so the break reports the first failure in the order
    // title, icon, subtitle, detail, footer. For example, with title and icon present but no
    // IdResources.detailSubtitle view, the message names detailSubtitle and the last two ids are
    // never searched.
    missingId: {
      id = IdResources.detailTitle;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = IdResources.detailIcon;
      ShapeableImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = IdResources.detailSubtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = IdResources.detailText;
      TextView detail = ViewBindings.findChildViewById(rootView, id);
      if (detail == null) {
        break missingId;
      }

      id = IdResources.detailFooter;
      TextView footer = ViewBindings.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }

      // All five views are non-null at this point.
      return new ItemDetailBinding(rootView, title, icon, subtitle, detail, footer);
    }
    // The failing id is converted to its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
