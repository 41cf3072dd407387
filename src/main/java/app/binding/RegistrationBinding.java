/*
 * Binds the registration form's thirteen required children: email, password and confirmation
 * inputs, two checkboxes with their texts, a hint, a submit button, a footer text, a top bar and
 * an inner container. bind looks each id up in a fixed order and returns a binding only when every
 * one is present. Otherwise it throws with the first missing id's name. getRoot exposes the root
 * view passed to bind.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.resources.IdResources;
import nl.pelvelor.sport1.ui.login.EmailInputView;
import nl.pelvelor.sport1.ui.main.view.TopBarDetailView;
import androidx.viewbinding.ViewBindings;

/**
 * All references are final and non-null once bind returns, so a binding never changes after
 * creation.
 */
public final class RegistrationBinding {
    private final ConstraintLayout rootLayout;
    public final EmailInputView emailInput;
    public final CheckBox termsCheckBox;
    public final TextView termsText;
    public final AppCompatEditText passwordInput;
    public final AppCompatEditText confirmPasswordInput;
    public final TextView passwordHintText;
    public final Button submitButton;
    public final CheckBox newsletterCheckBox;
    public final TextView newsletterText;
    public final TextView footerText;
    public final TopBarDetailView topBar;
    /**
     * An inner ConstraintLayout found by IdResources.formContainer, separate from rootLayout.
     */
    public final ConstraintLayout container;

    private RegistrationBinding(ConstraintLayout rootLayout, EmailInputView emailInput,
                                CheckBox termsCheckBox, TextView termsText,
                                AppCompatEditText passwordInput, AppCompatEditText confirmPasswordInput,
                                TextView passwordHintText, Button submitButton,
                                CheckBox newsletterCheckBox, TextView newsletterText,
                                TextView footerText, TopBarDetailView topBar,
                                ConstraintLayout container) {
        this.rootLayout = rootLayout;
        this.emailInput = emailInput;
        this.termsCheckBox = termsCheckBox;
        this.termsText = termsText;
        this.passwordInput = passwordInput;
        this.confirmPasswordInput = confirmPasswordInput;
        this.passwordHintText = passwordHintText;
        this.submitButton = submitButton;
        this.newsletterCheckBox = newsletterCheckBox;
        this.newsletterText = newsletterText;
        this.footerText = footerText;
        this.topBar = topBar;
        this.container = container;
    }

    /**
     * Returns the root passed to bind, cast to ConstraintLayout, suitable as the hosting view.
     */
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    /**
     * Thirteen lookups nested in declaration order; the first null abandons the remaining ones and
     * drops through to the throw.
     */
    public static RegistrationBinding bind(View view) {
        // id is reassigned before every lookup so that the message names the child that failed,
        // not an earlier one.
        int id = IdResources.emailInput;
        EmailInputView emailInput = ViewBindings.findChildViewById(view, id);
        if (emailInput != null) {
            id = IdResources.termsCheckBox;
            CheckBox termsCheckBox = ViewBindings.findChildViewById(view, id);
            if (termsCheckBox != null) {
                id = IdResources.termsText;
                TextView termsText = ViewBindings.findChildViewById(view, id);
                if (termsText != null) {
                    id = IdResources.passwordInput;
                    AppCompatEditText passwordInput =
                            ViewBindings.findChildViewById(view, id);
                    if (passwordInput != null) {
                        id = IdResources.confirmPasswordInput;
                        AppCompatEditText confirmPasswordInput =
                                ViewBindings.findChildViewById(view, id);
                        if (confirmPasswordInput != null) {
                            id = IdResources.passwordHintText;
                            TextView passwordHintText =
                                    ViewBindings.findChildViewById(view, id);
                            if (passwordHintText != null) {
                                // The submitButton field comes from IdResources.registerButton, so
                                // an error for it shows that id's name.
                                id = IdResources.registerButton;
                                Button submitButton =
                                        ViewBindings.findChildViewById(view, id);
                                if (submitButton != null) {
                                    id = IdResources.newsletterCheckBox;
                                    CheckBox newsletterCheckBox =
                                            ViewBindings.findChildViewById(view, id);
                                    if (newsletterCheckBox != null) {
                                        id = IdResources.newsletterText;
                                        TextView newsletterText =
                                                ViewBindings.findChildViewById(view, id);
                                        if (newsletterText != null) {
                                            // The footerText field is filled from the view with
                                            // IdResources.statusText, and a missing view here is
                                            // reported under that name.
                                            id = IdResources.statusText;
                                            TextView footerText =
                                                    ViewBindings.findChildViewById(view, id);
                                            if (footerText != null) {
                                                id = IdResources.topBar;
                                                TopBarDetailView topBar =
                                                        ViewBindings.findChildViewById(view, id);
                                                if (topBar != null) {
                                                    id = IdResources.formContainer;
                                                    ConstraintLayout container =
                                                            ViewBindings.findChildViewById(view, id);
                                                    if (container != null) {
                                                        // The root is cast only after all thirteen children
                                                        // are found, so a wrong root type shows up as
                                                        // ClassCastException.
                                                        return new RegistrationBinding(
                                                                (ConstraintLayout) view, emailInput, termsCheckBox,
                                                                termsText, passwordInput, confirmPasswordInput,
                                                                passwordHintText, submitButton, newsletterCheckBox,
                                                                newsletterText, footerText, topBar, container);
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
        // Example: if confirmPasswordInput is missing, id holds IdResources.confirmPasswordInput,
        // and its full resource name ends the message.
        String name = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(name));
    }
}
