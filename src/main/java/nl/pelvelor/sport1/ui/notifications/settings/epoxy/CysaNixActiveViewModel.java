package nl.pelvelor.sport1.ui.notifications.settings.epoxy;

import android.view.ViewGroup;

import app.category.CysaNixModel;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;

import java.util.BitSet;

import kotlin.jvm.functions.Function1;

/**
 * Epoxy model that builds a CysaNixActiveView in code and binds a CysaNixModel and a
 * click listener to it.
 */
public class CysaNixActiveViewModel extends EpoxyModel<CysaNixActiveView>
    implements GeneratedModel<CysaNixActiveView>, CysaNixActiveViewModelBuilder {

  /**
   * Bit 0 records that model(...) was called, and addTo requires it.
   */
  private final BitSet setFlags = new BitSet(2);
  private CysaNixModel model;
  private Function1 clickListener = null;

  @Override
  public void handlePreBind(EpoxyViewHolder holder, CysaNixActiveView object, int position) {
    // Throws if a setter ran after this model was added to the controller.
    onModelChangedBetweenAddAndBind(holder, object, position);
  }

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    addWithDebugValidation(controller);
    // A model without its CysaNixModel fails here with IllegalStateException.
    if (!setFlags.get(0)) {
      throw new IllegalStateException("A value is required for setModel");
    }
  }

  @Override
  public void bind(CysaNixActiveView object) {
    bindModel(object);
  }

  @Override
  public void bind(CysaNixActiveView object, EpoxyModel previousModel) {
    bindModelWithDiff(object, previousModel);
  }

  @Override
  protected int getDefaultLayout() {
    // The view comes from buildView, so there is no layout resource to return.
    throw new UnsupportedOperationException(
        "Layout resources are unsupported for views created programmatically.");
  }

  @Override
  public int getSpanSize(int width, int height, int position) {
    // Always spans the full width of the grid.
    return width;
  }

  @Override
  protected int getViewType() {
    return 0;
  }

  @Override
  public void unbind(CysaNixActiveView object) {
    unbindModel(object);
  }

  public void bindModel(CysaNixActiveView object) {
    super.bind(object);
    object.setClickListener(clickListener);
    object.setModel(model);
  }

  @Override
  public void handlePostBind(CysaNixActiveView view, int position) {
    onModelChangedDuringBind(view, position);
  }

  public void bindModelWithDiff(CysaNixActiveView object, EpoxyModel previousModel) {
    // A previous model of another type has no values to compare against, so everything is bound.
    if (!(previousModel instanceof CysaNixActiveViewModel)) {
      bindModel(object);
      return;
    }
    CysaNixActiveViewModel that = (CysaNixActiveViewModel) previousModel;
    super.bind(object);
    // Listeners count only by whether they are set. Replacing one non-null listener with another
    // does not call the setter here.
    if ((clickListener == null) != (that.clickListener == null)) {
      object.setClickListener(clickListener);
    }
    // Null-safe equals, so the view's model is reset only when it differs from the previous one.
    if (model != null ? !model.equals(that.model) : that.model != null) {
      object.setModel(model);
    }
  }

  @Override
  public CysaNixActiveView buildView(ViewGroup parent) {
    CysaNixActiveView v = new CysaNixActiveView(parent.getContext());
    // Full parent width, with height taken from the content.
    v.setLayoutParams(
        new ViewGroup.MarginLayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    return v;
  }

  @Override
  public CysaNixActiveViewModel clickListener(Function1 clickListener) {
    onMutation();
    this.clickListener = clickListener;
    return this;
  }

  public void onModelChangedDuringBind(CysaNixActiveView object, int index) {
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", index);
  }

  public void onModelChangedBetweenAddAndBind(EpoxyViewHolder holder, CysaNixActiveView object,
                                              int index) {
    validateStateHasNotChangedSinceAdded(
        "The model was changed between being added to the controller and being bound.", index);
  }

  @Override
  public CysaNixActiveViewModel id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public CysaNixActiveViewModel ids(Number... numbers) {
    super.id(numbers);
    return this;
  }

  @Override
  public CysaNixActiveViewModel model(CysaNixModel model) {
    // Null is rejected so a bound view never receives a null model.
    if (model == null) {
      throw new IllegalArgumentException("model cannot be null");
    }
    setFlags.set(0);
    onMutation();
    this.model = model;
    return this;
  }

  public void unbindModel(CysaNixActiveView object) {
    super.unbind(object);
    // Clears the listener so a recycled view keeps no reference to this model's callback.
    object.setClickListener(null);
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof CysaNixActiveViewModel)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    CysaNixActiveViewModel that = (CysaNixActiveViewModel) o;
    if (model != null ? !model.equals(that.model) : that.model != null) {
      return false;
    }
    // This matches the diff bind: listeners compare by presence, not identity.
    return (clickListener == null) == (that.clickListener == null);
  }

  @Override
  public int hashCode() {
    // 28629151 is 31 to the fifth power
    int result = super.hashCode() * 28629151;
    // Example: super hash 2, model hash 5, listener set gives (2*28629151+5)*31+1 = 1775007518.
    result = result + (model != null ? model.hashCode() : 0);
    result = 31 * result + (clickListener != null ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    return "CysaNixActiveViewModel_{"
        + "model_CysaNixModel" + "=" + model
        + "}" + super.toString();
  }
}
