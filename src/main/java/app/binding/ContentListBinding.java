/*
 * Wraps an inflated view hierarchy so callers can reach its ten required children through typed
 * final fields instead of repeated lookups. The static bind method is the only way to get an
 * instance. It searches the given root for each child id in a fixed order and calls the private
 * constructor only when every lookup succeeds. If any child is missing, bind stops at that lookup
 * and throws with the missing id's name, so a returned binding has no null field.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.resources.IdResources;
import com.airbnb.epoxy.EpoxyRecyclerView;
import androidx.viewbinding.ViewBindings;

/**
 * Every public field is final and set once, so a binding describes the hierarchy as it stood when
 * bind ran; a freshly inflated layout needs its own bind call.
 */
public final class ContentListBinding {
    /**
     * The root view passed to bind, stored privately; no method in this class exposes it.
     */
    private final ConstraintLayout rootLayout;
    public final Barrier barrier;
    public final TextView titleText;
    public final TextView subtitleText;
    public final EpoxyRecyclerView itemList;
    public final TextView leftLabel;
    public final TextView rightLabel;
    public final ProgressBar progressBar;
    public final Button actionButton;
    public final TextView statusText;
    public final ImageView iconImage;

    private ContentListBinding(ConstraintLayout rootLayout, Barrier barrier, TextView titleText,
                               TextView subtitleText, EpoxyRecyclerView itemList,
                               TextView leftLabel, TextView rightLabel, ProgressBar progressBar,
                               Button actionButton, TextView statusText, ImageView iconImage) {
        this.rootLayout = rootLayout;
        this.barrier = barrier;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.itemList = itemList;
        this.leftLabel = leftLabel;
        this.rightLabel = rightLabel;
        this.progressBar = progressBar;
        this.actionButton = actionButton;
        this.statusText = statusText;
        this.iconImage = iconImage;
    }

    /**
     * Each findChildViewById call searches the descendants of view for one id and yields null when
     * absent. The nested if chain turns the first null into a fall-through to the throw, skipping
     * every later lookup.
     */
    public static ContentListBinding bind(View view) {
        // id is reassigned before each lookup, so after a failure it still holds the id that came
        // back null; the error message depends on this ordering.
        int id = IdResources.barrier;
        Barrier barrier = ViewBindings.findChildViewById(view, id);
        if (barrier != null) {
            id = IdResources.titleText;
            TextView titleText = ViewBindings.findChildViewById(view, id);
            if (titleText != null) {
                id = IdResources.subtitleText;
                TextView subtitleText = ViewBindings.findChildViewById(view, id);
                if (subtitleText != null) {
                    id = IdResources.itemList;
                    EpoxyRecyclerView itemList =
                            ViewBindings.findChildViewById(view, id);
                    if (itemList != null) {
                        // The leftLabel field is filled from the view carrying
                        // IdResources.emptyText, so a missing view here is reported under that
                        // id's name.
                        id = IdResources.emptyText;
                        TextView leftLabel = ViewBindings.findChildViewById(view, id);
                        if (leftLabel != null) {
                            id = IdResources.rightLabel;
                            TextView rightLabel = ViewBindings.findChildViewById(view, id);
                            if (rightLabel != null) {
                                id = IdResources.progressBar;
                                ProgressBar progressBar =
                                        ViewBindings.findChildViewById(view, id);
                                if (progressBar != null) {
                                    id = IdResources.actionButton;
                                    Button actionButton =
                                            ViewBindings.findChildViewById(view, id);
                                    if (actionButton != null) {
                                        id = IdResources.statusText;
                                        TextView statusText =
                                                ViewBindings.findChildViewById(view, id);
                                        if (statusText != null) {
                                            id = IdResources.iconImage;
                                            ImageView iconImage =
                                                    ViewBindings.findChildViewById(view, id);
                                            if (iconImage != null) {
                                                // The cast runs only after all ten children are
                                                // found, so a root that is not a ConstraintLayout
                                                // fails with ClassCastException rather than the
                                                // missing-view error.
                                                return new ContentListBinding((ConstraintLayout) view,
                                                        barrier, titleText, subtitleText, itemList, leftLabel,
                                                        rightLabel, progressBar, actionButton, statusText,
                                                        iconImage);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Example: if titleText is absent, id still equals IdResources.titleText, and
        // getResourceName supplies its full package:type/entry name for the message.
        String name = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(name));
    }
}
