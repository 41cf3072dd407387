/*
 * Binds a search screen's five required children: close and search icons, a result list, an
 * empty-state text and a query input. bind searches the root for each id in order and returns a
 * binding holding all of them, or throws naming the first id it could not find.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.resources.IdResources;
import com.airbnb.epoxy.EpoxyRecyclerView;
import androidx.viewbinding.ViewBindings;

/**
 * Instances are created only by bind and hold non-null, final references to the root and its
 * children.
 */
public final class SearchBinding {
    private final ConstraintLayout rootLayout;
    public final ImageView closeIcon;
    public final ImageView searchIcon;
    public final EpoxyRecyclerView resultList;
    public final TextView emptyText;
    public final AppCompatEditText queryInput;

    private SearchBinding(ConstraintLayout rootLayout, ImageView closeIcon, ImageView searchIcon,
                          EpoxyRecyclerView resultList, TextView emptyText,
                          AppCompatEditText queryInput) {
        this.rootLayout = rootLayout;
        this.closeIcon = closeIcon;
        this.searchIcon = searchIcon;
        this.resultList = resultList;
        this.emptyText = emptyText;
        this.queryInput = queryInput;
    }

    /**
     * Five nested lookups; only when all succeed is the root cast to ConstraintLayout and the
     * binding built.
     */
    public static SearchBinding bind(View view) {
        int id = IdResources.closeIcon;
        ImageView closeIcon = ViewBindings.findChildViewById(view, id);
        if (closeIcon != null) {
            id = IdResources.searchIcon;
            ImageView searchIcon = ViewBindings.findChildViewById(view, id);
            if (searchIcon != null) {
                id = IdResources.resultList;
                EpoxyRecyclerView resultList =
                        ViewBindings.findChildViewById(view, id);
                if (resultList != null) {
                    // The emptyText field is filled from the view carrying
                    // IdResources.searchEmptyText, and that is the name reported if it is absent.
                    id = IdResources.searchEmptyText;
                    TextView emptyText =
                            ViewBindings.findChildViewById(view, id);
                    if (emptyText != null) {
                        id = IdResources.queryInput;
                        AppCompatEditText queryInput =
                                ViewBindings.findChildViewById(view, id);
                        if (queryInput != null) {
                            return new SearchBinding((ConstraintLayout) view, closeIcon,
                                    searchIcon, resultList, emptyText, queryInput);
                        }
                    }
                }
            }
        }
        // Example: if queryInput is missing, id equals IdResources.queryInput, and its resource
        // name completes the exception message.
        String name = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(name));
    }
}
