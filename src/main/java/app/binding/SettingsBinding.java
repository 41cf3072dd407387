/*
 * Binds the settings screen, rooted in a ConstraintLayout, to nineteen typed children: eleven
 * CustomSettingsView rows, a SwitchCompat toggle, a divider, an inner container and five text
 * views for title, subtitle, label, value and version. bind resolves them by id in field order,
 * stops at the first id it cannot find and reports it in a NullPointerException. Otherwise it
 * builds the binding in one constructor call. Lookup order does not follow row numbering: the
 * first two rows come before the version text, divider and switch, and the third through eleventh
 * come after them.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import app.resources.IdResources;
import nl.pelvelor.sport1.ui.settings.view.CustomSettingsView;

public final class SettingsBinding {
    @NonNull public final TextView titleText;

    @NonNull public final TextView subtitleText;

    /**
     * container is a ConstraintLayout nested under the root, separate from the private root field.
     */
    @NonNull public final ConstraintLayout container;

    @NonNull public final TextView labelText;

    @NonNull public final TextView valueText;

    @NonNull public final CustomSettingsView firstSetting;

    @NonNull public final CustomSettingsView secondSetting;

    @NonNull public final TextView versionText;

    @NonNull public final View divider;

    @NonNull public final SwitchCompat toggleSwitch;

    @NonNull public final CustomSettingsView thirdSetting;

    @NonNull public final CustomSettingsView fourthSetting;

    @NonNull public final CustomSettingsView fifthSetting;

    @NonNull public final CustomSettingsView sixthSetting;

    @NonNull public final CustomSettingsView seventhSetting;

    @NonNull public final CustomSettingsView eighthSetting;

    @NonNull public final CustomSettingsView ninthSetting;

    @NonNull public final CustomSettingsView tenthSetting;

    @NonNull public final CustomSettingsView eleventhSetting;

    @NonNull
    private final ConstraintLayout root;

    /**
     * Parameters arrive in lookup order and are stored one-to-one in fields of the same name;
     * adding a row means extending this list, the field list and the lookup chain in bind
     * together.
     */
    private SettingsBinding(@NonNull ConstraintLayout root, @NonNull TextView titleText,
            @NonNull TextView subtitleText, @NonNull ConstraintLayout container,
            @NonNull TextView labelText, @NonNull TextView valueText,
            @NonNull CustomSettingsView firstSetting, @NonNull CustomSettingsView secondSetting,
            @NonNull TextView versionText, @NonNull View divider,
            @NonNull SwitchCompat toggleSwitch, @NonNull CustomSettingsView thirdSetting,
            @NonNull CustomSettingsView fourthSetting, @NonNull CustomSettingsView fifthSetting,
            @NonNull CustomSettingsView sixthSetting, @NonNull CustomSettingsView seventhSetting,
            @NonNull CustomSettingsView eighthSetting, @NonNull CustomSettingsView ninthSetting,
            @NonNull CustomSettingsView tenthSetting, @NonNull CustomSettingsView eleventhSetting) {
        this.root = root;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.container = container;
        this.labelText = labelText;
        this.valueText = valueText;
        this.firstSetting = firstSetting;
        this.secondSetting = secondSetting;
        this.versionText = versionText;
        this.divider = divider;
        this.toggleSwitch = toggleSwitch;
        this.thirdSetting = thirdSetting;
        this.fourthSetting = fourthSetting;
        this.fifthSetting = fifthSetting;
        this.sixthSetting = sixthSetting;
        this.seventhSetting = seventhSetting;
        this.eighthSetting = eighthSetting;
        this.ninthSetting = ninthSetting;
        this.tenthSetting = tenthSetting;
        this.eleventhSetting = eleventhSetting;
    }

    @NonNull
    public static SettingsBinding bind(@NonNull View rootView) {
        int id;
        // All nineteen lookups share one error path: break leaves id at the failed lookup, so with
        // the title present and settingsSubtitleText missing, the message names
        // settingsSubtitleText and the remaining seventeen lookups are skipped.
        missingId: {
            id = IdResources.settingsTitleText;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = IdResources.settingsSubtitleText;
            TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }

            id = IdResources.settingsContainer;
            // The container lookup must yield a ConstraintLayout; a view of another type under
            // settingsContainer fails with ClassCastException on this assignment rather than
            // taking the missing-view path.
            ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
            if (container == null) {
                break missingId;
            }

            id = IdResources.settingsLabelText;
            TextView labelText = ViewBindings.findChildViewById(rootView, id);
            if (labelText == null) {
                break missingId;
            }

            id = IdResources.settingsValueText;
            TextView valueText = ViewBindings.findChildViewById(rootView, id);
            if (valueText == null) {
                break missingId;
            }

            id = IdResources.firstSetting;
            // Each settings row must be a CustomSettingsView; the first and second rows are
            // resolved here, before the version text, divider and switch.
            CustomSettingsView firstSetting = ViewBindings.findChildViewById(rootView, id);
            if (firstSetting == null) {
                break missingId;
            }

            id = IdResources.secondSetting;
            CustomSettingsView secondSetting = ViewBindings.findChildViewById(rootView, id);
            if (secondSetting == null) {
                break missingId;
            }

            id = IdResources.settingsVersionText;
            // versionText sits between the second and third rows in lookup order, so a missing
            // version text hides whether later rows are present.
            TextView versionText = ViewBindings.findChildViewById(rootView, id);
            if (versionText == null) {
                break missingId;
            }

            id = IdResources.settingsDivider;
            // divider is resolved as a plain View, so any view type under settingsDivider is
            // accepted.
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }

            id = IdResources.settingsToggleSwitch;
            // The toggle is typed as the AppCompat SwitchCompat, so a platform Switch under
            // settingsToggleSwitch would fail this assignment with ClassCastException.
            SwitchCompat toggleSwitch = ViewBindings.findChildViewById(rootView, id);
            if (toggleSwitch == null) {
                break missingId;
            }

            id = IdResources.thirdSetting;
            // The third through eleventh rows follow in ascending order, each under its own id;
            // the first one missing decides the reported id.
            CustomSettingsView thirdSetting = ViewBindings.findChildViewById(rootView, id);
            if (thirdSetting == null) {
                break missingId;
            }

            id = IdResources.fourthSetting;
            CustomSettingsView fourthSetting = ViewBindings.findChildViewById(rootView, id);
            if (fourthSetting == null) {
                break missingId;
            }

            id = IdResources.fifthSetting;
            CustomSettingsView fifthSetting = ViewBindings.findChildViewById(rootView, id);
            if (fifthSetting == null) {
                break missingId;
            }

            id = IdResources.sixthSetting;
            CustomSettingsView sixthSetting = ViewBindings.findChildViewById(rootView, id);
            if (sixthSetting == null) {
                break missingId;
            }

            id = IdResources.seventhSetting;
            CustomSettingsView seventhSetting = ViewBindings.findChildViewById(rootView, id);
            if (seventhSetting == null) {
                break missingId;
            }

            id = IdResources.eighthSetting;
            CustomSettingsView eighthSetting = ViewBindings.findChildViewById(rootView, id);
            if (eighthSetting == null) {
                break missingId;
            }

            id = IdResources.ninthSetting;
            CustomSettingsView ninthSetting = ViewBindings.findChildViewById(rootView, id);
            if (ninthSetting == null) {
                break missingId;
            }

            id = IdResources.tenthSetting;
            CustomSettingsView tenthSetting = ViewBindings.findChildViewById(rootView, id);
            if (tenthSetting == null) {
                break missingId;
            }

            id = IdResources.eleventhSetting;
            CustomSettingsView eleventhSetting = ViewBindings.findChildViewById(rootView, id);
            if (eleventhSetting == null) {
                break missingId;
            }

            // The root is cast to ConstraintLayout only here, after all nineteen children were
            // found, so a root of another type throws ClassCastException instead of
            // NullPointerException.
            return new SettingsBinding((ConstraintLayout) rootView, titleText, subtitleText,
                    container, labelText, valueText, firstSetting, secondSetting, versionText,
                    divider, toggleSwitch, thirdSetting, fourthSetting, fifthSetting, sixthSetting,
                    seventhSetting, eighthSetting, ninthSetting, tenthSetting, eleventhSetting);
        }
        // getResourceName yields the full package:type/entry name of the failed id, which the
        // message appends after the fixed prefix.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
