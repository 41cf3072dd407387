/*
 * Binds a layout with a ConstraintLayout root and one required Button found by id; bind throws a
 * NullPointerException naming the id if the button is absent.
 */
package app.binding;

import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import app.resources.IdResources;

public final class SingleButtonBinding {
    @NonNull public final Button button;

    @NonNull
    private final ConstraintLayout root;

    private SingleButtonBinding(@NonNull ConstraintLayout root, @NonNull Button button) {
        this.root = root;
        this.button = button;
    }

    @NonNull
    public static SingleButtonBinding bind(@NonNull View rootView) {
        int id = IdResources.singleButton;
        Button button = ViewBindings.findChildViewById(rootView, id);
        // With a single lookup no labeled block is needed; the error is raised directly and names
        // the singleButton resource.
        if (button == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        return new SingleButtonBinding((ConstraintLayout) rootView, button);
    }
}
