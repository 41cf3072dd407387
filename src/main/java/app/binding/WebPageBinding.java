/*
 * Binds a page holding a top bar and a WebView. bind finds both under the root in that order, or
 * throws naming whichever id is missing first.
 */
package app.binding;

import android.view.View;
import android.webkit.WebView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.resources.IdResources;
import nl.pelvelor.sport1.ui.main.view.TopBarDetailView;
import androidx.viewbinding.ViewBindings;

public final class WebPageBinding {
    private final ConstraintLayout rootLayout;
    public final TopBarDetailView topBar;
    public final WebView webView;

    private WebPageBinding(ConstraintLayout rootLayout, TopBarDetailView topBar, WebView webView) {
        this.rootLayout = rootLayout;
        this.topBar = topBar;
        this.webView = webView;
    }

    /**
     * Two nested lookups; id tracks the current one, and the root is cast only once both children
     * are found.
     */
    public static WebPageBinding bind(View view) {
        int id = IdResources.topBar;
        TopBarDetailView topBar = ViewBindings.findChildViewById(view, id);
        if (topBar != null) {
            id = IdResources.webView;
            WebView webView = ViewBindings.findChildViewById(view, id);
            if (webView != null) {
                return new WebPageBinding((ConstraintLayout) view, topBar, webView);
            }
        }
        // Example: with the top bar present and no WebView, id is IdResources.webView when its
        // name is resolved here.
        String name = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(name));
    }
}
