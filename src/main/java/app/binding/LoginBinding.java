/*
 * Binds the login form's twelve required children, including email and password inputs, a submit
 * button, hint and footer texts, a logo, a ConstraintLayout Group, a top bar and an inner form
 * container. bind searches the root for each id in order and returns a binding only when all are
 * found; otherwise it throws naming the first missing id. Unlike several sibling bindings, this
 * one exposes its root through getRoot.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import app.resources.IdResources;
import nl.pelvelor.sport1.ui.login.EmailInputView;
import nl.pelvelor.sport1.ui.main.view.TopBarDetailView;
import androidx.viewbinding.ViewBindings;

/**
 * Instances are immutable holders of non-null child references produced by bind; nothing updates
 * them after construction.
 */
public final class LoginBinding {
    private final ConstraintLayout rootLayout;
    public final EmailInputView emailInput;
    public final TextView label;
    public final ProgressBar progressBar;
    public final Button submitButton;
    public final TextView hintText;
    public final TextView footerText;
    public final ImageView logoImage;
    public final AppCompatEditText passwordInput;
    public final TextView signUpText;
    /**
     * A ConstraintLayout Group, which sets the visibility of the views it references together
     * rather than holding them as children.
     */
    public final Group contentGroup;
    public final TopBarDetailView topBar;
    /**
     * An inner ConstraintLayout found by IdResources.formContainer, separate from the root
     * returned by getRoot.
     */
    public final ConstraintLayout container;

    private LoginBinding(ConstraintLayout rootLayout, EmailInputView emailInput, TextView label, ProgressBar progressBar,
                         Button submitButton, TextView hintText, TextView footerText, ImageView logoImage,
                         AppCompatEditText passwordInput, TextView signUpText, Group contentGroup, TopBarDetailView topBar,
                         ConstraintLayout container) {
        this.rootLayout = rootLayout;
        this.emailInput = emailInput;
        this.label = label;
        this.progressBar = progressBar;
        this.submitButton = submitButton;
        this.hintText = hintText;
        this.footerText = footerText;
        this.logoImage = logoImage;
        this.passwordInput = passwordInput;
        this.signUpText = signUpText;
        this.contentGroup = contentGroup;
        this.topBar = topBar;
        this.container = container;
    }

    /**
     * Returns the view originally passed to bind, already cast to ConstraintLayout, for use as the
     * content view or fragment root.
     */
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    /**
     * Twelve lookups run in declaration order, each nested inside the previous success; the first
     * null skips straight to the throw at the end.
     */
    public static LoginBinding bind(View view) {
        // id records the lookup in progress so that the exception can name whichever view was
        // missing.
        int id = IdResources.emailInput;
        EmailInputView emailInput = ViewBindings.findChildViewById(view, id);
        if (emailInput != null) {
            id = IdResources.label;
            TextView label = ViewBindings.findChildViewById(view, id);
            if (label != null) {
                id = IdResources.progressBar;
                ProgressBar progressBar = ViewBindings.findChildViewById(view, id);
                if (progressBar != null) {
                    // Several field names differ from their ids: submitButton comes from
                    // loginButton, footerText from loginFooterText and container from
                    // formContainer, and an error names the id, not the field.
                    id = IdResources.loginButton;
                    Button submitButton = ViewBindings.findChildViewById(view, id);
                    if (submitButton != null) {
                        id = IdResources.hintText;
                        TextView hintText = ViewBindings.findChildViewById(view, id);
                        if (hintText != null) {
                            id = IdResources.loginFooterText;
                            TextView footerText = ViewBindings.findChildViewById(view, id);
                            if (footerText != null) {
                                id = IdResources.logoImage;
                                ImageView logoImage = ViewBindings.findChildViewById(view, id);
                                if (logoImage != null) {
                                    id = IdResources.passwordInput;
                                    AppCompatEditText passwordInput = ViewBindings.findChildViewById(view, id);
                                    if (passwordInput != null) {
                                        id = IdResources.signUpText;
                                        TextView signUpText = ViewBindings.findChildViewById(view, id);
                                        if (signUpText != null) {
                                            id = IdResources.contentGroup;
                                            Group contentGroup = ViewBindings.findChildViewById(view, id);
                                            if (contentGroup != null) {
                                                id = IdResources.topBar;
                                                TopBarDetailView topBar = ViewBindings.findChildViewById(view, id);
                                                if (topBar != null) {
                                                    id = IdResources.formContainer;
                                                    ConstraintLayout container = ViewBindings.findChildViewById(view, id);
                                                    if (container != null) {
                                                        // Casting the root happens only after all twelve
                                                        // children exist, so a wrong root type fails with
                                                        // ClassCastException instead of the missing-view
                                                        // message.
                                                        return new LoginBinding((ConstraintLayout) view, emailInput, label, progressBar,
                                                                submitButton, hintText, footerText, logoImage, passwordInput,
                                                                signUpText, contentGroup, topBar, container);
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
        // Example: if passwordInput is missing, id equals IdResources.passwordInput, and its full
        // resource name is appended to the message.
        String name = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(name));
    }
}
