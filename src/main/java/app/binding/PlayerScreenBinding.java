/*
 * Binds the video player screen, whose root is a ConstraintLayout, to seventeen typed child
 * references: two Media3 PlayerView instances, a cast MediaRouteButton, a custom channel switch
 * view, the control and overlay layouts, and several images and texts. bind resolves each child by
 * id in a fixed sequence, passes the locals to the private constructor, and only then casts the
 * root. Any missing child aborts the sequence with a NullPointerException naming that id. Several
 * parameters are stored under different field names, so the id used in bind, not the field name,
 * tells which layout view a field holds.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.media3.ui.PlayerView;
import androidx.mediarouter.app.MediaRouteButton;
import androidx.viewbinding.ViewBindings;

import app.resources.IdResources;
import nl.pelvelor.sport1.ui.video.channelswitcher.view.CustomChannelSwitchView;

public final class PlayerScreenBinding {
    @NonNull public final ImageView thumbnailImage;

    @NonNull public final MediaRouteButton castButton;

    @NonNull public final RelativeLayout controlsLayout;

    @NonNull public final ImageView channelSwitchButton;

    @NonNull public final CustomChannelSwitchView channelSwitcher;

    @NonNull public final ImageView disabledCastButton;

    @NonNull public final TextView titleText;

    @NonNull public final TextView rewindText;

    @NonNull public final PlayerView playerView;

    @NonNull public final ProgressBar loadingSpinner;

    @NonNull public final PlayerView livePlayerView;

    @NonNull public final TextView forwardText;

    @NonNull public final LinearLayout seekHints;

    @NonNull public final ImageView closeImage;

    @NonNull public final TextView errorText;

    @NonNull public final ConstraintLayout overlayLayout;

    @NonNull public final ImageView badgeImage;

    @NonNull
    private final ConstraintLayout root;

    /**
     * Parameter-to-field mapping: logoImage goes to channelSwitchButton, iconImage to
     * disabledCastButton, subtitleText to rewindText, loadingProgress to loadingSpinner,
     * secondPlayerView to livePlayerView, infoText to forwardText and buttonRow to seekHints; the
     * other parameters keep their names.
     */
    private PlayerScreenBinding(@NonNull ConstraintLayout root, @NonNull ImageView thumbnailImage,
            @NonNull MediaRouteButton castButton, @NonNull RelativeLayout controlsLayout,
            @NonNull ImageView logoImage, @NonNull CustomChannelSwitchView channelSwitchView,
            @NonNull ImageView iconImage, @NonNull TextView titleText,
            @NonNull TextView subtitleText, @NonNull PlayerView playerView,
            @NonNull ProgressBar loadingProgress, @NonNull PlayerView secondPlayerView,
            @NonNull TextView infoText, @NonNull LinearLayout buttonRow,
            @NonNull ImageView closeImage, @NonNull TextView errorText,
            @NonNull ConstraintLayout overlayLayout, @NonNull ImageView badgeImage) {
        this.root = root;
        this.thumbnailImage = thumbnailImage;
        this.castButton = castButton;
        this.controlsLayout = controlsLayout;
        this.channelSwitchButton = logoImage;
        this.channelSwitcher = channelSwitchView;
        this.disabledCastButton = iconImage;
        this.titleText = titleText;
        this.rewindText = subtitleText;
        this.playerView = playerView;
        this.loadingSpinner = loadingProgress;
        this.livePlayerView = secondPlayerView;
        this.forwardText = infoText;
        this.seekHints = buttonRow;
        this.closeImage = closeImage;
        this.errorText = errorText;
        this.overlayLayout = overlayLayout;
        this.badgeImage = badgeImage;
    }

    @NonNull
    public static PlayerScreenBinding bind(@NonNull View rootView) {
        int id;
        // Every lookup below shares one exit: break leaves id at the failing resource, so if
        // castButton is absent the exception reports castButton even though thumbnailImage was
        // found, and no later lookup is attempted.
        missingId: {
            id = IdResources.playerThumbnailImage;
            ImageView thumbnailImage = ViewBindings.findChildViewById(rootView, id);
            if (thumbnailImage == null) {
                break missingId;
            }

            id = IdResources.castButton;
            // The cast button must be an androidx MediaRouteButton; a view of another type under
            // this id makes the assignment throw ClassCastException.
            MediaRouteButton castButton = ViewBindings.findChildViewById(rootView, id);
            if (castButton == null) {
                break missingId;
            }

            id = IdResources.playerControlsLayout;
            RelativeLayout controlsLayout = ViewBindings.findChildViewById(rootView, id);
            if (controlsLayout == null) {
                break missingId;
            }

            id = IdResources.playerLogoImage;
            // The view under playerLogoImage becomes the channelSwitchButton field.
            ImageView logoImage = ViewBindings.findChildViewById(rootView, id);
            if (logoImage == null) {
                break missingId;
            }

            id = IdResources.channelSwitchView;
            CustomChannelSwitchView channelSwitchView = ViewBindings.findChildViewById(rootView, id);
            if (channelSwitchView == null) {
                break missingId;
            }

            id = IdResources.playerIconImage;
            // The view under playerIconImage becomes the disabledCastButton field.
            ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
            if (iconImage == null) {
                break missingId;
            }

            id = IdResources.playerTitleText;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = IdResources.playerSubtitleText;
            // The view under playerSubtitleText becomes rewindText, and the one under
            // playerInfoText later becomes forwardText.
            TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }

            id = IdResources.playerView;
            // Two separate PlayerView lookups run, one under playerView and one under
            // secondPlayerView; the second is stored as livePlayerView, so swapping these ids
            // swaps which player each field points at.
            PlayerView playerView = ViewBindings.findChildViewById(rootView, id);
            if (playerView == null) {
                break missingId;
            }

            id = IdResources.loadingProgress;
            // The spinner comes from the loadingProgress id and is stored as loadingSpinner.
            ProgressBar loadingProgress = ViewBindings.findChildViewById(rootView, id);
            if (loadingProgress == null) {
                break missingId;
            }

            id = IdResources.secondPlayerView;
            PlayerView secondPlayerView = ViewBindings.findChildViewById(rootView, id);
            if (secondPlayerView == null) {
                break missingId;
            }

            id = IdResources.playerInfoText;
            TextView infoText = ViewBindings.findChildViewById(rootView, id);
            if (infoText == null) {
                break missingId;
            }

            id = IdResources.playerButtonRow;
            // The LinearLayout under playerButtonRow is exposed as seekHints.
            LinearLayout buttonRow = ViewBindings.findChildViewById(rootView, id);
            if (buttonRow == null) {
                break missingId;
            }

            id = IdResources.playerCloseImage;
            ImageView closeImage = ViewBindings.findChildViewById(rootView, id);
            if (closeImage == null) {
                break missingId;
            }

            id = IdResources.playerErrorText;
            TextView errorText = ViewBindings.findChildViewById(rootView, id);
            if (errorText == null) {
                break missingId;
            }

            id = IdResources.topBar;
            // The overlay layout is found under the topBar id and must be a ConstraintLayout; a
            // view of another type with that id fails with ClassCastException on this assignment.
            ConstraintLayout overlayLayout = ViewBindings.findChildViewById(rootView, id);
            if (overlayLayout == null) {
                break missingId;
            }

            id = IdResources.playerBadgeImage;
            ImageView badgeImage = ViewBindings.findChildViewById(rootView, id);
            if (badgeImage == null) {
                break missingId;
            }

            // The root cast to ConstraintLayout comes last, so a mismatched root type surfaces
            // only after all seventeen children were found.
            return new PlayerScreenBinding((ConstraintLayout) rootView, thumbnailImage, castButton,
                    controlsLayout, logoImage, channelSwitchView, iconImage, titleText,
                    subtitleText, playerView, loadingProgress, secondPlayerView, infoText,
                    buttonRow, closeImage, errorText, overlayLayout, badgeImage);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
