/*
 * Binds a list screen's four required children: an item list, an empty-state text, a progress bar
 * and a top bar. bind checks each id in order beneath the root and builds the binding only when
 * all four are found. Otherwise it throws with the first missing id's resource name.
 */
package app.binding;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.resources.IdResources;
import com.airbnb.epoxy.EpoxyRecyclerView;

import nl.pelvelor.sport1.ui.main.view.TopBarDetailView;
import androidx.viewbinding.ViewBindings;

public final class RecyclerBinding {
    private final ConstraintLayout rootLayout;
    public final EpoxyRecyclerView itemList;
    public final TextView emptyText;
    public final ProgressBar progressBar;
    public final TopBarDetailView topBar;

    private RecyclerBinding(ConstraintLayout rootLayout, EpoxyRecyclerView itemList,
                            TextView emptyText, ProgressBar progressBar, TopBarDetailView topBar) {
        this.rootLayout = rootLayout;
        this.itemList = itemList;
        this.emptyText = emptyText;
        this.progressBar = progressBar;
        this.topBar = topBar;
    }

    /**
     * Four nested lookups; id is updated before each one so that a failure reports the right
     * child. The root cast comes last, after every child is confirmed.
     */
    public static RecyclerBinding bind(View view) {
        int id = IdResources.itemList;
        EpoxyRecyclerView itemList = ViewBindings.findChildViewById(view, id);
        if (itemList != null) {
            id = IdResources.emptyText;
            TextView emptyText = ViewBindings.findChildViewById(view, id);
            if (emptyText != null) {
                id = IdResources.progressBar;
                ProgressBar progressBar = ViewBindings.findChildViewById(view, id);
                if (progressBar != null) {
                    id = IdResources.topBar;
                    TopBarDetailView topBar = ViewBindings.findChildViewById(view, id);
                    if (topBar != null) {
                        return new RecyclerBinding((ConstraintLayout) view, itemList, emptyText,
                                progressBar, topBar);
                    }
                }
            }
        }
        // Example: if progressBar is missing, id equals IdResources.progressBar, and
        // getResourceName turns it into the full name used in the message.
        String name = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(name));
    }
}
