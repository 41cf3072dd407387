/*
 * Binds an EpgItemModel and an ItemClickListener to an EpgItemView that buildView creates in code,
 * with full width and wrapped height. The setters call onMutation, and setModel also sets a
 * required flag that addTo checks, so a model added without setModel throws. When the previous
 * model is also an EpgItemViewModel, bind pushes only the values that differ. unbind clears the
 * listener. equals and hashCode cover the item model and only whether a listener is present.
 */
package nl.pelvelor.sport1.ui.epg.epoxy;

import android.view.ViewGroup;

import app.epg.cache.EpgItemModel;
import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;

import java.util.BitSet;

/**
 * Epoxy model that binds an {@link EpgItemModel} and a click listener to a programmatically created
 * {@link EpgItemView}.
 */
public class EpgItemViewModel extends EpoxyModel<EpgItemView>
        implements GeneratedModel<EpgItemView>, EpgItemViewModelBuilder {
    /**
     * Bit 0 is set by setModel and read by addTo; no other bit is used here.
     */
    private final BitSet requiredFlags = new BitSet(2);
    /**
     * Once setModel has returned this is never null, because setModel rejects null.
     */
    private EpgItemModel model;
    private EpgItemController.ItemClickListener clickListener;

    @Override
    public void handlePreBind(EpoxyViewHolder holder, EpgItemView view, int position) {
        validateStateHasNotChangedSinceAdded(
                "The model was changed between being added to the controller and being bound.", position);
    }

    @Override
    public void addTo(EpoxyController controller) {
        super.addTo(controller);
        addWithDebugValidation(controller);
        // This check runs only after the model has been added and hashed, so a row without an item
        // model fails with an IllegalStateException here instead of binding a null model later.
        if (!requiredFlags.get(0)) {
            throw new IllegalStateException("A value is required for setModel");
        }
    }

    /**
     * Full bind, used for a fresh view or after a model of another type; both values are pushed
     * unconditionally.
     */
    @Override
    public void bind(EpgItemView view) {
        super.bind(view);
        view.setClickListener(clickListener);
        view.setModel(model);
    }

    @Override
    public void bind(EpgItemView view, EpoxyModel<?> previousModel) {
        if (!(previousModel instanceof EpgItemViewModel)) {
            bind(view);
            return;
        }
        EpgItemViewModel that = (EpgItemViewModel) previousModel;
        super.bind(view);
        // Mirrors equals: the listener is set again only when it changes between null and
        // non-null, so one non-null listener replacing another leaves the view's current listener
        // in place.
        if ((clickListener == null) != (that.clickListener == null)) {
            view.setClickListener(clickListener);
        }
        // The item model is pushed only when equals reports a difference, so an equal model causes
        // no view update.
        if (model != null ? !model.equals(that.model) : that.model != null) {
            view.setModel(model);
        }
    }

    @Override
    protected int getDefaultLayout() {
        // There is no layout resource, because buildView constructs the view in code.
        throw new UnsupportedOperationException(
                "Layout resources are unsupported for views created programmatically.");
    }

    @Override
    protected int getViewType() {
        return 0;
    }

    @Override
    public int getSpanSize(int totalSpanCount, int position, int itemCount) {
        // Always spans the full row: with totalSpanCount 4 the item takes all 4 spans.
        return totalSpanCount;
    }

    @Override
    public EpgItemView buildView(ViewGroup parent) {
        EpgItemView
                v = new EpgItemView(parent.getContext());
        // Width matches the parent and height wraps the content.
        v.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.MATCH_PARENT,
                ViewGroup.MarginLayoutParams.WRAP_CONTENT));
        return v;
    }

    @Override
    public void unbind(EpgItemView view) {
        super.unbind(view);
        // Clearing the listener stops a recycled view from calling this model's listener while it
        // shows other data.
        view.setClickListener((EpgItemController.ItemClickListener) null);
    }

    @Override
    public EpgItemViewModel setClickListener(
            EpgItemController.ItemClickListener clickListener) {
        onMutation();
        this.clickListener = clickListener;
        return this;
    }

    @Override
    public void handlePostBind(EpgItemView view, int position) {
        validateStateHasNotChangedSinceAdded(
                "The model was changed during the bind call.", position);
    }

    @Override
    public EpgItemViewModel id(long id) {
        super.id(id);
        return this;
    }

    public EpgItemViewModel setModel(
            EpgItemModel model) {
        // Null is rejected before any state changes, so a failed call leaves the required flag
        // unset.
        if (model == null) {
            throw new IllegalArgumentException("model cannot be null");
        }

        // Marks the required value as supplied for the check in addTo.
        requiredFlags.set(0);
        this.onMutation();
        this.model = model;
        return this;
    }

    @Override
    public EpgItemViewModelBuilder setId(
            long id) {
        // Forwards to id so that the value goes through Epoxy's id handling, then returns this as
        // the builder type.
        return id(id);
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof EpgItemViewModel)) return false;
        if (!super.equals(o)) return false;
        EpgItemViewModel that = (EpgItemViewModel) o;
        if (model != null ? !model.equals(that.model) : that.model != null) {
            return false;
        }
        // Compares only the presence of a listener, matching what bind checks when it decides
        // whether to set the listener again.
        if ((clickListener == null) != (that.clickListener == null)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // 28629151 is 31^5; the listener only counts as set or not set
        int result = super.hashCode() * 28629151;
        // A null model adds 0, and the listener then adds 1 or 0 after a further multiplication by
        // 31.
        result = result + (model != null ? model.hashCode() : 0);
        result = 31 * result + (clickListener != null ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        // The labels combine each field name with its type, followed by the parent's string.
        return "EpgItemViewModel_{" +
                "model_EpgItemModel=" + model +
                ", clickListener_ItemClickListener=" + clickListener +
                "}" + super.toString();
    }
}
