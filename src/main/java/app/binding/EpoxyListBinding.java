/*
 * Binds a list screen made of a loading spinner, an Epoxy recycler view and a retry placeholder,
 * all under a ConstraintLayout root. bind looks up the three children by id in that order. It
 * returns a binding only when all are present, otherwise throwing a NullPointerException that
 * names the first missing id.
 */
package app.binding;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import app.resources.IdResources;
import com.airbnb.epoxy.EpoxyRecyclerView;
import nl.pelvelor.sport1.ui.main.view.RetryPlaceholderView;

public final class EpoxyListBinding {
    @NonNull public final ProgressBar loadingSpinner;

    @NonNull public final EpoxyRecyclerView recyclerView;

    @NonNull public final RetryPlaceholderView retryPlaceholder;

    @NonNull
    private final ConstraintLayout root;

    private EpoxyListBinding(@NonNull ConstraintLayout root, @NonNull ProgressBar progressBar,
            @NonNull EpoxyRecyclerView recyclerView,
            @NonNull RetryPlaceholderView retryPlaceholder) {
        this.root = root;
        // The spinner comes from the loadingProgress id and is exposed as loadingSpinner.
        this.loadingSpinner = progressBar;
        this.recyclerView = recyclerView;
        this.retryPlaceholder = retryPlaceholder;
    }

    @NonNull
    public static EpoxyListBinding bind(@NonNull View rootView) {
        int id;
        // As in each lookup chain here, break leaves id at the lookup that failed.
        missingId: {
            id = IdResources.loadingProgress;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = IdResources.recyclerView;
            EpoxyRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = IdResources.retryPlaceholder;
            RetryPlaceholderView retryPlaceholder = ViewBindings.findChildViewById(rootView, id);
            if (retryPlaceholder == null) {
                break missingId;
            }

            // The root cast happens last, so a root that is not a ConstraintLayout fails with
            // ClassCastException after all three children were found.
            return new EpoxyListBinding((ConstraintLayout) rootView, progressBar, recyclerView,
                    retryPlaceholder);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
