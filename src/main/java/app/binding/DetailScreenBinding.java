/*
 * Gives typed access to the views of a detail screen whose root is a ConstraintLayout: a divider,
 * three AppCompat text views, a progress bar, two buttons, a title and subtitle, and a custom top
 * bar. bind resolves all ten children by id, in the order the fields are declared, and constructs
 * the binding only after every lookup succeeds. The first id that cannot be found is reported in a
 * NullPointerException instead.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import app.resources.IdResources;
import nl.pelvelor.sport1.ui.main.view.TopBarDetailView;

public final class DetailScreenBinding {
    @NonNull public final View divider;

    @NonNull public final AppCompatTextView primaryText;

    @NonNull public final AppCompatTextView secondaryText;

    @NonNull public final AppCompatTextView tertiaryText;

    @NonNull public final ProgressBar progressBar;

    @NonNull public final Button firstButton;

    @NonNull public final Button secondButton;

    @NonNull public final TextView titleText;

    @NonNull public final TextView subtitleText;

    @NonNull public final TopBarDetailView topBar;

    @NonNull
    private final ConstraintLayout root;

    private DetailScreenBinding(@NonNull ConstraintLayout root, @NonNull View divider,
            @NonNull AppCompatTextView primaryText, @NonNull AppCompatTextView secondaryText,
            @NonNull AppCompatTextView tertiaryText, @NonNull ProgressBar progressBar,
            @NonNull Button firstButton, @NonNull Button secondButton, @NonNull TextView titleText,
            @NonNull TextView subtitleText, @NonNull TopBarDetailView topBar) {
        this.root = root;
        this.divider = divider;
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
        this.tertiaryText = tertiaryText;
        this.progressBar = progressBar;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.topBar = topBar;
    }

    @NonNull
    public static DetailScreenBinding bind(@NonNull View rootView) {
        int id;
        // The labeled block gives all ten lookups one error path: break leaves id at the failing
        // resource, so with the divider present but detailPrimaryText absent, the message reports
        // detailPrimaryText and no later lookup runs.
        missingId: {
            id = IdResources.detailDivider;
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }

            id = IdResources.detailPrimaryText;
            // The generic result of findChildViewById is cast to AppCompatTextView on assignment,
            // so a view with this id but an unrelated type fails here with ClassCastException
            // rather than taking the missing-view path.
            AppCompatTextView primaryText = ViewBindings.findChildViewById(rootView, id);
            if (primaryText == null) {
                break missingId;
            }

            id = IdResources.detailSecondaryText;
            AppCompatTextView secondaryText = ViewBindings.findChildViewById(rootView, id);
            if (secondaryText == null) {
                break missingId;
            }

            id = IdResources.detailTertiaryText;
            AppCompatTextView tertiaryText = ViewBindings.findChildViewById(rootView, id);
            if (tertiaryText == null) {
                break missingId;
            }

            id = IdResources.detailProgressBar;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            // The two buttons are resolved separately, detailFirstButton before
            // detailSecondButton, and stored in firstButton and secondButton respectively.
            id = IdResources.detailFirstButton;
            Button firstButton = ViewBindings.findChildViewById(rootView, id);
            if (firstButton == null) {
                break missingId;
            }

            id = IdResources.detailSecondButton;
            Button secondButton = ViewBindings.findChildViewById(rootView, id);
            if (secondButton == null) {
                break missingId;
            }

            id = IdResources.detailTitleText;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = IdResources.detailSubtitleText;
            TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }

            // The top bar is looked up under the topBar id and must be a TopBarDetailView.
            id = IdResources.topBar;
            TopBarDetailView topBar = ViewBindings.findChildViewById(rootView, id);
            if (topBar == null) {
                break missingId;
            }

            // rootView is cast to ConstraintLayout only after all lookups succeed, so a root of
            // another type throws ClassCastException even when every child exists.
            return new DetailScreenBinding((ConstraintLayout) rootView, divider, primaryText,
                    secondaryText, tertiaryText, progressBar, firstButton, secondButton, titleText,
                    subtitleText, topBar);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
