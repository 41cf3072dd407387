/*
 * Binds the nine views of the card list item layout. inflate attaches that layout to a required
 * parent and hands the parent to bind. bind searches below the given view for each id in turn, and
 * only when all nine views are present does it create the binding. A missing view ends the search
 * at once and raises a NullPointerException that names that view's resource.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Barrier;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.imageview.ShapeableImageView;
import app.resources.IdResources;
import app.resources.StyleResources;

/**
 * View binding for the {@link StyleResources#itemCard} layout.
 */
public final class CardListItemBinding {
  /**
   * This is the view passed to bind. When the binding comes from inflate, it is the parent group.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final Barrier barrier;

  @NonNull
  public final ImageView screenshot;

  @NonNull
  public final TextView channelTitle;

  @NonNull
  public final TextView time;

  @NonNull
  public final ProgressBar determinateProgressBar;

  @NonNull
  public final ShapeableImageView channelImage;

  @NonNull
  public final CardView card;

  @NonNull
  public final TextView channelThumbnailTitle;

  @NonNull
  public final TextView badgeText;

  /**
   * Arguments are stored by position, and some field names differ from their parameter names.
   * image goes to screenshot, titleText to channelTitle, subtitleText to time, progressBar to
   * determinateProgressBar, avatar to channelImage and footerText to channelThumbnailTitle.
   * Callers that reorder bind's locals must keep this mapping.
   */
  private CardListItemBinding(@NonNull View rootView, @NonNull Barrier barrier,
      @NonNull ImageView image, @NonNull TextView titleText, @NonNull TextView subtitleText,
      @NonNull ProgressBar progressBar, @NonNull ShapeableImageView avatar, @NonNull CardView card,
      @NonNull TextView footerText, @NonNull TextView badgeText) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.screenshot = image;
    this.channelTitle = titleText;
    this.time = subtitleText;
    this.determinateProgressBar = progressBar;
    this.channelImage = avatar;
    this.card = card;
    this.channelThumbnailTitle = footerText;
    this.badgeText = badgeText;
  }

  @NonNull
  public static CardListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent) {
    // The layout is inflated into the parent and then searched through it, so a parent is required
    // even though the parameter is marked nullable.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(StyleResources.itemCard, parent);
    return bind(parent);
  }

  @NonNull
  public static CardListItemBinding bind(@NonNull View rootView) {
    int id;
    // id is set just before each lookup, and a break leaves it on the lookup that failed. For
    // example, if the barrier through the progress bar are found but no view has
    // IdResources.avatar, id is IdResources.avatar when control reaches the throw. The views after
    // it are never searched.
    missingId: {
      id = IdResources.barrier;
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = IdResources.cardImage;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = IdResources.cardTitle;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = IdResources.cardSubtitle;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = IdResources.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = IdResources.avatar;
      ShapeableImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = IdResources.card;
      CardView card = ViewBindings.findChildViewById(rootView, id);
      if (card == null) {
        break missingId;
      }

      id = IdResources.cardFooter;
      TextView footerText = ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      id = IdResources.title;
      TextView badgeText = ViewBindings.findChildViewById(rootView, id);
      if (badgeText == null) {
        break missingId;
      }

      // Control reaches here only if all nine lookups returned non-null views.
      return new CardListItemBinding(rootView, barrier, image, titleText,
          subtitleText, progressBar, avatar, card, footerText, badgeText);
    }
    // The resource name gives a readable message for whichever of the nine ids failed first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
