/*
 * Shows an int title on a TitleView that buildView creates in code, with full width and wrapped
 * height. setTitle calls onMutation so Epoxy can reject changes after the model is added. addTo
 * lets Epoxy note the hash, and the pre-bind and post-bind hooks check it. When the previous model
 * is also a ProviderHeaderViewModel, bind sets the title only if it changed. equals and hashCode
 * use the title alone beyond the parent's state.
 */
package nl.pelvelor.sport1.ui.login.epoxy;

import android.view.ViewGroup;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;

/**
 * Epoxy model that binds a title resource to a programmatically created {@link TitleView}.
 */
public class ProviderHeaderViewModel extends EpoxyModel<TitleView>
        implements GeneratedModel<TitleView>, ProviderHeaderViewModelBuilder {
    /**
     * Holds 0 until setTitle is called, and addTo has no check that forces a call.
     */
    private int title;

    @Override
    public void handlePreBind(EpoxyViewHolder holder, TitleView view, int position) {
        validateStateHasNotChangedSinceAdded(
                "The model was changed between being added to the controller and being bound.", position);
    }

    @Override
    public void addTo(EpoxyController controller) {
        super.addTo(controller);
        addWithDebugValidation(controller);
    }

    @Override
    public void bind(TitleView view) {
        // Full bind for a fresh view or after a model of another type; the title is always pushed.
        super.bind(view);
        view.setTitle(title);
    }

    @Override
    public void bind(TitleView view, EpoxyModel<?> previousModel) {
        if (!(previousModel instanceof ProviderHeaderViewModel)) {
            bind(view);
            return;
        }
        ProviderHeaderViewModel that = (ProviderHeaderViewModel) previousModel;
        super.bind(view);
        // Plain int comparison: rebinding a header with the same title leaves the view alone.
        if (title != that.title) {
            view.setTitle(title);
        }
    }

    @Override
    protected int getDefaultLayout() {
        // Layout resources are never used, because buildView supplies the view.
        throw new UnsupportedOperationException(
                "Layout resources are unsupported for views created programmatically.");
    }

    @Override
    protected int getViewType() {
        return 0;
    }

    @Override
    public int getSpanSize(int totalSpanCount, int position, int itemCount) {
        // Takes the whole row in a grid, for example 2 of 2 spans.
        return totalSpanCount;
    }

    @Override
    public TitleView buildView(ViewGroup parent) {
        TitleView v = new TitleView(parent.getContext());
        v.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.MATCH_PARENT,
                ViewGroup.MarginLayoutParams.WRAP_CONTENT));
        return v;
    }

    @Override
    public void unbind(TitleView view) {
        // Only the parent's unbind runs, since there is no listener to clear.
        super.unbind(view);
    }

    @Override
    public void handlePostBind(TitleView view, int position) {
        validateStateHasNotChangedSinceAdded(
                "The model was changed during the bind call.", position);
    }

    @Override
    public ProviderHeaderViewModel id(long id) {
        super.id(id);
        return this;
    }

    @Override
    public ProviderHeaderViewModel
    id(Number... ids) {
        // The numbers are folded into one long id by Epoxy; the concrete type is returned so calls
        // can be chained.
        super.id(ids);
        return this;
    }

    @Override
    public ProviderHeaderViewModel
    setTitle(int title) {
        onMutation();
        this.title = title;
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof ProviderHeaderViewModel)) return false;
        if (!super.equals(o)) return false;
        ProviderHeaderViewModel that = (ProviderHeaderViewModel) o;
        // Two headers count as equal when the parent fields match and the ints are identical.
        return title == that.title;
    }

    @Override
    public int hashCode() {
        // 28629151 is 31^5
        int result = super.hashCode() * 28629151;
        // Example: with a parent hash of 1 and a title of 5, the result is 28629151 + 5 =
        // 28629156; larger values wrap on int overflow.
        result = result + title;
        return result;
    }

    @Override
    public String toString() {
        return "ProviderHeaderViewModel_{" +
                "title_Int=" + title +
                "}" + super.toString();
    }
}
