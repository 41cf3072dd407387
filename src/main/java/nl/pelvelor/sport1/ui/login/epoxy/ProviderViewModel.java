/*
 * Binds a ProviderModel and a View.OnClickListener to a ProviderItemView that buildView creates in
 * code, with full width and wrapped height. setModel rejects null and sets a required flag that
 * addTo checks after adding, so a model added without setModel throws. When the previous model is
 * also a ProviderViewModel, bind pushes a listener whose identity differs and a model that differs
 * by equals. unbind clears the listener. equals and hashCode count the listener only by presence,
 * so a new listener alone does not make Epoxy see a change.
 */
package nl.pelvelor.sport1.ui.login.epoxy;

import android.view.View;
import android.view.ViewGroup;

import app.auth2.ProviderModel;
import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;

import java.util.BitSet;

/**
 * Epoxy model that binds a {@link ProviderModel} and a click listener to a programmatically created
 * {@link ProviderItemView}.
 */
public class ProviderViewModel extends EpoxyModel<ProviderItemView>
        implements GeneratedModel<ProviderItemView>, ProviderViewModelBuilder {
    /**
     * Bit 0 records that setModel was called; addTo reads it, and no other bit is used.
     */
    private final BitSet requiredFlags = new BitSet(2);
    private ProviderModel model;
    /**
     * Compared by presence in equals but by identity in bind, so the two checks can disagree about
     * whether it changed.
     */
    private View.OnClickListener clickListener;

    @Override
    public void handlePreBind(EpoxyViewHolder holder, ProviderItemView view, int position) {
        validateStateHasNotChangedSinceAdded(
                "The model was changed between being added to the controller and being bound.", position);
    }

    @Override
    public void addTo(EpoxyController controller) {
        super.addTo(controller);
        addWithDebugValidation(controller);
        // Runs after the model has been added and hashed, so the exception comes from addTo rather
        // than from a bind with a null model.
        if (!requiredFlags.get(0)) {
            throw new IllegalStateException("A value is required for setModel");
        }
    }

    @Override
    public void bind(ProviderItemView view) {
        // Full bind for a fresh view or after a model of another type; both values are set without
        // comparison.
        super.bind(view);
        view.setClickListener(clickListener);
        view.setModel(model);
    }

    @Override
    public void bind(ProviderItemView view, EpoxyModel<?> previousModel) {
        if (!(previousModel instanceof ProviderViewModel)) {
            bind(view);
            return;
        }
        ProviderViewModel that = (ProviderViewModel) previousModel;
        super.bind(view);
        // The listener is replaced whenever it is another object, since each one reports the
        // provider it was built for, even when equals counts the models the same.
        if (clickListener != that.clickListener) {
            view.setClickListener(clickListener);
        }
        // The provider model is pushed only when equals reports a difference; two nulls or equal
        // models leave the view as it is.
        if (model != null ? !model.equals(that.model) : that.model != null) {
            view.setModel(model);
        }
    }

    @Override
    protected int getDefaultLayout() {
        // There is no layout resource; buildView creates the ProviderItemView directly.
        throw new UnsupportedOperationException(
                "Layout resources are unsupported for views created programmatically.");
    }

    @Override
    protected int getViewType() {
        return 0;
    }

    @Override
    public int getSpanSize(int totalSpanCount, int position, int itemCount) {
        // Full row by default, for example 3 of 3 spans; a callback given to spanSizeOverride can
        // replace this.
        return totalSpanCount;
    }

    @Override
    public ProviderItemView buildView(ViewGroup parent) {
        ProviderItemView
                v = new ProviderItemView(parent.getContext());
        // Width matches the parent and height wraps the content.
        v.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.MATCH_PARENT,
                ViewGroup.MarginLayoutParams.WRAP_CONTENT));
        return v;
    }

    @Override
    public void unbind(ProviderItemView view) {
        super.unbind(view);
        // Removing the listener keeps a recycled view from reporting this provider after it is
        // reused.
        view.setClickListener((View.OnClickListener) null);
    }

    @Override
    public ProviderViewModel setClickListener(
            View.OnClickListener clickListener) {
        onMutation();
        this.clickListener = clickListener;
        return this;
    }

    @Override
    public void handlePostBind(ProviderItemView view, int position) {
        validateStateHasNotChangedSinceAdded(
                "The model was changed during the bind call.", position);
    }

    @Override
    public ProviderViewModel id(long id) {
        super.id(id);
        return this;
    }

    @Override
    public ProviderViewModel id(CharSequence key) {
        // Epoxy turns the key into a long id, so string keys and numeric ids share one id space.
        super.id(key);
        return this;
    }

    @Override
    public ProviderViewModel setModel(
            ProviderModel model) {
        // Null is rejected before the flag or the field changes.
        if (model == null) {
            throw new IllegalArgumentException("model cannot be null");
        }

        // Satisfies the required-value check in addTo.
        requiredFlags.set(0);
        this.onMutation();
        this.model = model;
        return this;
    }

    @Override
    public ProviderViewModel spanSizeOverride(
            EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
        // The callback is kept by the parent; only the return type changes, so calls can be
        // chained.
        super.spanSizeOverride(spanSizeCallback);
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof ProviderViewModel)) return false;
        if (!super.equals(o)) return false;
        ProviderViewModel that = (ProviderViewModel) o;
        if (model != null ? !model.equals(that.model) : that.model != null) {
            return false;
        }
        // Listener identity is ignored here, so two providers with the same model and listeners
        // that are both set compare equal.
        if ((clickListener == null) != (that.clickListener == null)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // 28629151 is 31^5; the listener only counts as set or not set
        int result = super.hashCode() * 28629151;
        // A null model adds 0; the listener then adds 1 or 0 after a multiplication by 31.
        result = result + (model != null ? model.hashCode() : 0);
        result = 31 * result + (clickListener != null ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        // The labels combine each field name with its type, followed by the parent's string.
        return "ProviderViewModel_{" +
                "model_ProviderModel=" + model +
                ", clickListener_OnClickListener=" + clickListener +
                "}" + super.toString();
    }
}
