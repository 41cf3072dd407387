/*
 * Binds a layout whose root is a ConstraintLayout to typed references for its Lottie animation
 * view and its image view. bind looks up both children by id in a fixed order and either returns a
 * fully populated binding or throws, so callers never get a half-filled instance.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import app.resources.IdResources;
import com.airbnb.lottie.LottieAnimationView;

public final class AnimatedLogoBinding {
    @NonNull public final LottieAnimationView animationView;

    @NonNull public final ImageView imageView;

    @NonNull
    private final ConstraintLayout root;

    private AnimatedLogoBinding(@NonNull ConstraintLayout root,
            @NonNull LottieAnimationView animationView, @NonNull ImageView imageView) {
        this.root = root;
        this.animationView = animationView;
        this.imageView = imageView;
    }

    @NonNull
    public static AnimatedLogoBinding bind(@NonNull View rootView) {
        int id;
        // Each failed lookup breaks out of this labeled block with id still holding the id that
        // was not found, so the error names the first missing view in lookup order.
        missingId: {
            id = IdResources.logoAnimationView;
            LottieAnimationView animationView = ViewBindings.findChildViewById(rootView, id);
            if (animationView == null) {
                break missingId;
            }

            id = IdResources.logoImageView;
            ImageView imageView = ViewBindings.findChildViewById(rootView, id);
            if (imageView == null) {
                break missingId;
            }

            return new AnimatedLogoBinding((ConstraintLayout) rootView, animationView, imageView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
