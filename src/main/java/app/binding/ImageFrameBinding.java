/*
 * Binds a FrameLayout and the ImageView it holds. inflate adds the layout to a required parent and
 * binds that parent. bind also works on any view that already holds both ids. getRoot hands back
 * the view that bind searched. bind fails with a NullPointerException when either view is missing.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;
import app.resources.IdResources;
import app.resources.StyleResources;

/**
 * View binding for the {@link StyleResources#itemImage2} layout.
 */
public final class ImageFrameBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final FrameLayout frame;

  @NonNull
  public final ImageView image;

  private ImageFrameBinding(@NonNull View rootView, @NonNull FrameLayout frame,
      @NonNull ImageView image) {
    this.rootView = rootView;
    this.frame = frame;
    this.image = image;
  }

  @NonNull
  public View getRoot() {
    // After inflate, this returns the parent group that was passed in, not a view created from the
    // layout.
    return rootView;
  }

  @NonNull
  public static ImageFrameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent) {
    // The parent is both the inflation target and the view that bind searches, so it must be
    // non-null.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(StyleResources.itemImage2, parent);
    return bind(parent);
  }

  @NonNull
  public static ImageFrameBinding bind(@NonNull View rootView) {
    int id;
    // The frame is searched first. If both views are missing, id stays IdResources.imageContainer
    // and the message names only the frame.
    missingId: {
      id = IdResources.imageContainer;
      FrameLayout frame = ViewBindings.findChildViewById(rootView, id);
      if (frame == null) {
        break missingId;
      }

      id = IdResources.containerImage;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      return new ImageFrameBinding(rootView, frame, image);
    }
    // The failing id is turned into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
