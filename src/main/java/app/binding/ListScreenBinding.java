/*
 * Gives typed access to the fourteen required children of a list screen: nested layouts, two
 * lists, several text views, two sections and two custom views. bind looks each child up by id in
 * a fixed order beneath the supplied root and builds the binding only when all of them are
 * present. The first missing child ends the search with a NullPointerException that names its id.
 * The root is kept alongside the children, and all references are final once constructed.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.resources.IdResources;
import com.airbnb.epoxy.EpoxyRecyclerView;

import nl.pelvelor.sport1.ui.main.view.RetryPlaceholderView;
import nl.pelvelor.sport1.ui.main.view.TopBarDetailView;
import androidx.viewbinding.ViewBindings;

/**
 * A binding is created only through bind and holds non-null references, so callers can use any
 * public field without null checks.
 */
public final class ListScreenBinding {
    /**
     * The root view handed to bind, cast to ConstraintLayout and kept private with no accessor
     * here.
     */
    private final ConstraintLayout rootLayout;
    /**
     * A ConstraintLayout nested under the root, found by IdResources.contentContainer and distinct
     * from rootLayout itself.
     */
    public final ConstraintLayout container;
    public final ProgressBar progressBar;
    /**
     * primaryList and secondaryList are separate EpoxyRecyclerView children with their own ids;
     * their order in the constructor matches the lookup order.
     */
    public final EpoxyRecyclerView primaryList;
    public final EpoxyRecyclerView secondaryList;
    public final TextView titleText;
    public final TextView subtitleText;
    public final TextView bodyText;
    public final TextView captionText;
    public final LinearLayout firstSection;
    public final TextView firstSectionText;
    public final LinearLayout secondSection;
    public final TextView secondSectionText;
    public final TextView footerText;
    public final RetryPlaceholderView retryPlaceholder;
    public final TopBarDetailView topBar;

    private ListScreenBinding(ConstraintLayout rootLayout, ConstraintLayout container,
                              ProgressBar progressBar, EpoxyRecyclerView primaryList,
                              EpoxyRecyclerView secondaryList, TextView titleText,
                              TextView subtitleText, TextView bodyText, TextView captionText,
                              LinearLayout firstSection, TextView firstSectionText,
                              LinearLayout secondSection, TextView secondSectionText,
                              TextView footerText, RetryPlaceholderView retryPlaceholder,
                              TopBarDetailView topBar) {
        this.rootLayout = rootLayout;
        this.container = container;
        this.progressBar = progressBar;
        this.primaryList = primaryList;
        this.secondaryList = secondaryList;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.bodyText = bodyText;
        this.captionText = captionText;
        this.firstSection = firstSection;
        this.firstSectionText = firstSectionText;
        this.secondSection = secondSection;
        this.secondSectionText = secondSectionText;
        this.footerText = footerText;
        this.retryPlaceholder = retryPlaceholder;
        this.topBar = topBar;
    }

    /**
     * Performs fourteen lookups in sequence, each guarded by a null check; the chain only reaches
     * the constructor when every guard passes. Any failure falls through to the shared throw at
     * the end.
     */
    public static ListScreenBinding bind(View view) {
        // id always holds the id of the lookup in progress, so when the chain breaks off, the
        // throw below reports exactly the child that was not found.
        int id = IdResources.contentContainer;
        ConstraintLayout container = ViewBindings.findChildViewById(view, id);
        if (container != null) {
            id = IdResources.progressBar;
            ProgressBar progressBar = ViewBindings.findChildViewById(view, id);
            if (progressBar != null) {
                id = IdResources.primaryList;
                EpoxyRecyclerView primaryList = ViewBindings.findChildViewById(view, id);
                if (primaryList != null) {
                    id = IdResources.secondaryList;
                    EpoxyRecyclerView secondaryList = ViewBindings.findChildViewById(view, id);
                    if (secondaryList != null) {
                        // The titleText and subtitleText fields come from
                        // IdResources.detailTitleText and detailSubtitleText, so those are the
                        // names an error for these two would show.
                        id = IdResources.detailTitleText;
                        TextView titleText = ViewBindings.findChildViewById(view, id);
                        if (titleText != null) {
                            id = IdResources.detailSubtitleText;
                            TextView subtitleText = ViewBindings.findChildViewById(view, id);
                            if (subtitleText != null) {
                                id = IdResources.bodyText;
                                TextView bodyText = ViewBindings.findChildViewById(view, id);
                                if (bodyText != null) {
                                    id = IdResources.captionText;
                                    TextView captionText = ViewBindings.findChildViewById(view, id);
                                    if (captionText != null) {
                                        // Each section is a LinearLayout with a separate TextView
                                        // child bound by its own id; the section and its text are
                                        // checked one after another.
                                        id = IdResources.firstSection;
                                        LinearLayout firstSection = ViewBindings.findChildViewById(view, id);
                                        if (firstSection != null) {
                                            id = IdResources.firstSectionText;
                                            TextView firstSectionText = ViewBindings.findChildViewById(view, id);
                                            if (firstSectionText != null) {
                                                id = IdResources.secondSection;
                                                LinearLayout secondSection = ViewBindings.findChildViewById(view, id);
                                                if (secondSection != null) {
                                                    id = IdResources.secondSectionText;
                                                    TextView secondSectionText = ViewBindings.findChildViewById(view, id);
                                                    if (secondSectionText != null) {
                                                        id = IdResources.footerText;
                                                        TextView footerText = ViewBindings.findChildViewById(view, id);
                                                        if (footerText != null) {
                                                            id = IdResources.retryPlaceholder;
                                                            // RetryPlaceholderView and TopBarDetailView are
                                                            // project view classes. The assignment relies on the
                                                            // found view being of that class, or a
                                                            // ClassCastException occurs.
                                                            RetryPlaceholderView retryPlaceholder = ViewBindings.findChildViewById(view, id);
                                                            if (retryPlaceholder != null) {
                                                                id = IdResources.topBar;
                                                                TopBarDetailView topBar = ViewBindings.findChildViewById(view, id);
                                                                if (topBar != null) {
                                                                    // The root is cast to ConstraintLayout only after
                                                                    // all fourteen children are found, so a root of
                                                                    // another type is reported by a ClassCastException,
                                                                    // not by the missing-view message.
                                                                    return new ListScreenBinding((ConstraintLayout) view, container,
                                                                            progressBar, primaryList, secondaryList, titleText, subtitleText,
                                                                            bodyText, captionText, firstSection, firstSectionText,
                                                                            secondSection, secondSectionText, footerText,
                                                                            retryPlaceholder, topBar);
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
                        }
                    }
                }
            }
        }
        // Example: if secondSectionText is the first missing view, id equals
        // IdResources.secondSectionText here, and its full resource name completes the message
        // thrown next.
        String name = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(name));
    }
}
