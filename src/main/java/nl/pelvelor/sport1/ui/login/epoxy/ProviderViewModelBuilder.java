package nl.pelvelor.sport1.ui.login.epoxy;

import android.view.View;

import app.auth2.ProviderModel;
import com.airbnb.epoxy.EpoxyModel;

/**
 * Fluent setters for {@link ProviderViewModel}.
 */
public interface ProviderViewModelBuilder {

    ProviderViewModelBuilder setOnBoundListener(EpoxyModel.SpanSizeOverrideCallback onBound);

    ProviderViewModelBuilder setText(CharSequence text);

    ProviderViewModelBuilder setClickListener(View.OnClickListener clickListener);

    /**
     * Each setter returns this builder, so several values can be set in one chained expression.
     */
    ProviderViewModelBuilder setModel(ProviderModel model);
}
