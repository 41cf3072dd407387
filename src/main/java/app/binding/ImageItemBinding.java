/*
 * Binds a FrameLayout and a ShapeableImageView found by id. inflate adds the layout to a required
 * parent and passes that parent to bind. bind needs both views and throws with the name of the
 * first one missing. getRoot returns whichever view was bound.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.imageview.ShapeableImageView;
import app.resources.IdResources;
import app.resources.StyleResources;

/**
 * View binding for the {@link StyleResources#itemImage} layout.
 */
public final class ImageItemBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final FrameLayout frame;

  @NonNull
  public final ShapeableImageView image;

  private ImageItemBinding(@NonNull View rootView, @NonNull FrameLayout frame,
      @NonNull ShapeableImageView image) {
    this.rootView = rootView;
    this.frame = frame;
    this.image = image;
  }

  @NonNull
  public View getRoot() {
    // When the binding comes from inflate, this is the caller's parent, not a view created from
    // the layout.
    return rootView;
  }

  @NonNull
  public static ImageItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent) {
    // The layout is attached to the parent, and bind looks up its views through the parent, so
    // null is refused.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(StyleResources.itemImage, parent);
    return bind(parent);
  }

  @NonNull
  public static ImageItemBinding bind(@NonNull View rootView) {
    int id;
    // The frame is looked up before the image, so with neither present the failure names
    // IdResources.itemImageFrame. The image id appears in the message only when the frame was
    // found.
    missingId: {
      id = IdResources.itemImageFrame;
      FrameLayout frame = ViewBindings.findChildViewById(rootView, id);
      if (frame == null) {
        break missingId;
      }

      id = IdResources.itemImage;
      ShapeableImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      return new ImageItemBinding(rootView, frame, image);
    }
    // The resource name of the failing id is used so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
