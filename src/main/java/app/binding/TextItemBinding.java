/*
 * Binds a single text item: inflate attaches the text-item layout to a given parent, then bind
 * finds the required TextView under that parent and keeps the parent itself as an untyped root.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import app.resources.IdResources;
import app.resources.StyleResources;

public final class TextItemBinding {
    @NonNull public final TextView textView;

    @NonNull
    private final View root;

    private TextItemBinding(@NonNull View root, @NonNull TextView textView) {
        this.root = root;
        this.textView = textView;
    }

    @NonNull
    public static TextItemBinding bind(@NonNull View rootView) {
        int id = IdResources.itemTextView;
        TextView textView = ViewBindings.findChildViewById(rootView, id);
        if (textView == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        return new TextItemBinding(rootView, textView);
    }

    @NonNull
    public static TextItemBinding inflate(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {
        if (parent == null) throw new NullPointerException("parent");
        // The two-argument inflate attaches the new views to parent, so bind searches parent; each
        // call adds one more copy of the item layout.
        inflater.inflate(StyleResources.textItem, parent);
        return bind(parent);
    }
}
