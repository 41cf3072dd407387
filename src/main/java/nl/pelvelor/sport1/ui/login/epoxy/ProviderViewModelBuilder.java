/*
 * Declares the chainable setters that ProviderViewModel implements: span-size override, string id,
 * click listener and the required provider model, each returning the builder.
 */
package nl.pelvelor.sport1.ui.login.epoxy;

import android.view.View;

import app.auth2.ProviderModel;
import com.airbnb.epoxy.EpoxyModel;

/**
 * Fluent setters for {@link ProviderViewModel}.
 */
public interface ProviderViewModelBuilder {

    ProviderViewModelBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);

    ProviderViewModelBuilder id(CharSequence key);

    ProviderViewModelBuilder setClickListener(View.OnClickListener clickListener);

    /**
     * ProviderViewModel throws IllegalArgumentException on null here, and addTo throws if this was
     * never called.
     */
    ProviderViewModelBuilder setModel(ProviderModel model);
}
