/*
 * Holds typed references to a card layout's barrier, logo image, progress bar, three text views
 * and divider. inflate attaches the card layout to a given parent, then bind looks up all seven
 * children under that parent by id in declaration order. It either returns a full binding or
 * throws for the first missing id. The root is stored as a plain View and never cast, so any
 * parent type is accepted.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Barrier;
import androidx.viewbinding.ViewBindings;

import app.resources.IdResources;
import app.resources.StyleResources;

public final class CardItemBinding {
    @NonNull public final Barrier barrier;

    @NonNull public final ImageView channelSwitchLogo;

    @NonNull public final TextView titleText;

    @NonNull public final ProgressBar channelSwitchProgressBar;

    @NonNull public final TextView channelTitle;

    @NonNull public final TextView channelSwitchTime;

    @NonNull public final View divider;

    @NonNull
    private final View root;

    /**
     * Parameter names differ from field names: imageView becomes channelSwitchLogo, primaryText
     * becomes channelTitle and secondaryText becomes channelSwitchTime, matching the ids
     * cardImageView, cardPrimaryText and cardSecondaryText used in bind.
     */
    private CardItemBinding(@NonNull View root, @NonNull Barrier barrier,
            @NonNull ImageView imageView, @NonNull TextView titleText,
            @NonNull ProgressBar progressBar, @NonNull TextView primaryText,
            @NonNull TextView secondaryText, @NonNull View divider) {
        this.root = root;
        this.barrier = barrier;
        this.channelSwitchLogo = imageView;
        this.titleText = titleText;
        this.channelSwitchProgressBar = progressBar;
        this.channelTitle = primaryText;
        this.channelSwitchTime = secondaryText;
        this.divider = divider;
    }

    @NonNull
    public static CardItemBinding bind(@NonNull View rootView) {
        int id;
        // A break skips the return with id left at the failed lookup; if cardTitleText is absent,
        // the message names it even when later views are also missing.
        missingId: {
            id = IdResources.cardBarrier;
            Barrier barrier = ViewBindings.findChildViewById(rootView, id);
            if (barrier == null) {
                break missingId;
            }

            id = IdResources.cardImageView;
            ImageView imageView = ViewBindings.findChildViewById(rootView, id);
            if (imageView == null) {
                break missingId;
            }

            id = IdResources.cardTitleText;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = IdResources.cardProgressBar;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = IdResources.cardPrimaryText;
            TextView primaryText = ViewBindings.findChildViewById(rootView, id);
            if (primaryText == null) {
                break missingId;
            }

            id = IdResources.cardSecondaryText;
            TextView secondaryText = ViewBindings.findChildViewById(rootView, id);
            if (secondaryText == null) {
                break missingId;
            }

            id = IdResources.cardDivider;
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }

            return new CardItemBinding(rootView, barrier, imageView, titleText, progressBar, primaryText, secondaryText, divider);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static CardItemBinding inflate(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {
        // This check fails fast with the parameter name, since the @NonNull annotation is not
        // enforced at run time.
        if (parent == null) throw new NullPointerException("parent");
        // With a non-null root, the two-argument inflate attaches the card views to parent, so
        // bind searches parent and the binding's root is parent itself; each call adds another
        // copy of the card views.
        inflater.inflate(StyleResources.cardItem, parent);
        return bind(parent);
    }
}
