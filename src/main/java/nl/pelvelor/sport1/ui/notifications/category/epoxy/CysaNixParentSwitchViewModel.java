package nl.pelvelor.sport1.ui.notifications.category.epoxy;

import android.view.ViewGroup;

import app.category.CysaNixItem;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;

import java.util.BitSet;

import listener.ClickListener;

/**
 * Row model that builds a SwitchItemView in code; model is required, clickListener may stay null.
 */
public class CysaNixParentSwitchViewModel extends EpoxyModel implements GeneratedModel, CysaNixParentSwitchModelBuilder {
  /**
   * Only bit 0 is read or written: set in model(), checked in G.
   */
  private final BitSet assignedFlags = new BitSet(2);
  private CysaNixItem.CysaNixParentSwitchModel model;

  private ClickListener clickListener = null;

  @Override
  public void I(Object object) {
    bindView((SwitchItemView) object);
  }

  public void bindView(SwitchItemView view) {
    super.I(view);

    view.setClickListener(clickListener);
    view.setModel(model);
  }

  @Override
  public void J(Object object, EpoxyModel previousModel) {
    bindChanged((SwitchItemView) object, previousModel);
  }

  public void bindChanged(SwitchItemView view, EpoxyModel previousModel) {
    // Also taken for a null previousModel, because instanceof is false for null.
    if (!(previousModel instanceof CysaNixParentSwitchViewModel)) {
      bindView(view);
      return;
    }
    CysaNixParentSwitchViewModel that = (CysaNixParentSwitchViewModel) previousModel;

    super.I(view);

    {
      ClickListener newClickListener = clickListener;
      ClickListener oldClickListener = that.clickListener;
      // The listener is rebound only when its presence changes, the same rule equals uses.
      if ((newClickListener == null) != (oldClickListener == null)) {
        view.setClickListener(newClickListener);
      }
    }
    // Null-safe comparison; setModel runs only when the models differ.
    if (model != null ? !model.equals(that.model) : that.model != null) {
      view.setModel(model);
    }
  }

  @Override
  public SwitchItemView L(ViewGroup parent) {
    SwitchItemView view = new SwitchItemView(parent.getContext());
    // Full parent width, height from content.
    view.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.MATCH_PARENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT));
    return view;
  }

  @Override
  public int P(int width, int height, int position) {
    // Returns the width argument as given, e.g. 3 stays 3, whatever height and position are.
    return width;
  }

  @Override
  public void j(Object object, int previouslyBoundModelPosition) {
    onModelChangedDuringBind((SwitchItemView) object, previouslyBoundModelPosition);
  }

  public void onModelChangedDuringBind(SwitchItemView view, int previouslyBoundModelPosition) {
    h0("The model was changed during the bind call.", previouslyBoundModelPosition);
  }

  @Override
  public void A(EpoxyViewHolder controller, Object object, int position) {
    onModelChangedBeforeBind(controller, (SwitchItemView) object, position);
  }

  public void onModelChangedBeforeBind(EpoxyViewHolder controller, SwitchItemView view,
      int position) {
    h0("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  protected int M() {
    throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
  }

  @Override
  protected int Q() {
    return 0;
  }

  @Override
  public void g0(Object object) {
    unbindView((SwitchItemView) object);
  }

  public void unbindView(SwitchItemView view) {
    super.g0(view);

    // Clears the listener so the recycled view keeps no reference to it; the model is left set.
    view.setClickListener(null);
  }

  @Override
  public CysaNixParentSwitchViewModel T(long id) {
    super.T(id);
    return this;
  }

  @Override
  public CysaNixParentSwitchViewModel id(Number... ids) {
    super.V(ids);
    return this;
  }

  @Override
  public CysaNixParentSwitchViewModel model(CysaNixItem.CysaNixParentSwitchModel model) {
    // Checked before the flag is set, so a rejected null leaves G still throwing.
    if (model == null) {
      throw new IllegalArgumentException("model cannot be null");
    }
    assignedFlags.set(0);
    Z();
    this.model = model;
    return this;
  }

  @Override
  public CysaNixParentSwitchViewModel clickListener(ClickListener clickListener) {
    Z();
    this.clickListener = clickListener;
    return this;
  }

  @Override
  public void G(EpoxyController controller) {
    super.G(controller);
    H(controller);
    // Fails when model() was never called on this instance.
    if (!assignedFlags.get(0)) {
      throw new IllegalStateException("A value is required for setModel");
    }
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof CysaNixParentSwitchViewModel)) return false;
    if (!super.equals(o)) return false;
    CysaNixParentSwitchViewModel that = (CysaNixParentSwitchViewModel) o;
    if (model != null ? !model.equals(that.model) : that.model != null) return false;
    // Two models that differ only in listener instance count as equal.
    if ((clickListener == null) != (that.clickListener == null)) return false;
    return true;
  }

  @Override
  public int hashCode() {
    // 28629151 == 31^5
    int result = super.hashCode() * 28629151;
    result = result + (model != null ? model.hashCode() : 0);
    // Example: super hash 2, model hash 5, no listener gives 31 * (2 * 28629151 + 5) = 1775007517;
    // larger values wrap in int arithmetic.
    result = 31 * result + (clickListener != null ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    return "CysaNixParentSwitchViewModel_{"
        + "model_CysaNixParentSwitchModel=" + model
        + "}"
        + super.toString();
  }
}
