/*
 * Binds a layout whose ConstraintLayout root holds one required WebView, found by id; a missing
 * WebView raises a NullPointerException naming the webView resource.
 */
package app.binding;

import android.view.View;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import app.resources.IdResources;

public final class WebViewBinding {
    @NonNull public final WebView webView;

    @NonNull
    private final ConstraintLayout root;

    private WebViewBinding(@NonNull ConstraintLayout root, @NonNull WebView webView) {
        this.root = root;
        this.webView = webView;
    }

    @NonNull
    public static WebViewBinding bind(@NonNull View rootView) {
        int id = IdResources.webView;
        WebView webView = ViewBindings.findChildViewById(rootView, id);
        if (webView == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // The root is cast only after the WebView is found, so a root of another type fails with
        // ClassCastException instead.
        return new WebViewBinding((ConstraintLayout) rootView, webView);
    }
}
