/*
 * Represents one push-collection row for an Epoxy controller, holding a PushCollectionModel and a
 * View.OnClickListener and handing both to a PushCollectionView that buildView creates in code at
 * full width. The chained setters model and clickListener must run before addTo, which throws when
 * model was never set. A full bind calls both view setters. A diff bind against a previous
 * PushCollectionViewModel calls only the setters whose values changed. equals, hashCode and the
 * diff all look at the same two fields, and at the listener only by whether it is set.
 */
package nl.pelvelor.sport1.ui.notifications.settings.epoxy;

import android.view.View;
import android.view.ViewGroup;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;

import java.util.BitSet;

import nl.pelvelor.sport1.ui.notifications.settings.model.PushCollectionModel;

public class PushCollectionViewModel extends EpoxyModel<PushCollectionView>
    implements GeneratedModel<PushCollectionView>, PushCollectionViewModelBuilder {

  /**
   * Only bit 0 is used; model() sets it and addTo requires it.
   */
  private final BitSet setFlags = new BitSet(2);
  private PushCollectionModel model;
  /**
   * Compared only by nullness, so swapping one non-null listener for another is neither a diff nor
   * an inequality.
   */
  private View.OnClickListener clickListener = null;

  @Override
  public void handlePreBind(EpoxyViewHolder holder, PushCollectionView object, int position) {
    // Reports a setter call made between addTo and this bind.
    onModelChangedBetweenAddAndBind(holder, object, position);
  }

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    addWithDebugValidation(controller);
    // A row reaching this check without a model() call fails here, after it has already been added
    // to the controller.
    if (!setFlags.get(0)) {
      throw new IllegalStateException("A value is required for setModel");
    }
  }

  @Override
  public void bind(PushCollectionView object) {
    bindModel(object);
  }

  @Override
  public void bind(PushCollectionView object, EpoxyModel previousModel) {
    bindModelWithDiff(object, previousModel);
  }

  @Override
  protected int getDefaultLayout() {
    // No layout resource exists; buildView is the only source of views.
    throw new UnsupportedOperationException(
        "Layout resources are unsupported for views created programmatically.");
  }

  @Override
  public int getSpanSize(int width, int height, int position) {
    // Hands back the first argument, the total span count in Epoxy's call, so the row spans the
    // full grid width.
    return width;
  }

  @Override
  protected int getViewType() {
    // 0 stands in place of a layout id because this view has none.
    return 0;
  }

  @Override
  public void unbind(PushCollectionView object) {
    unbindModel(object);
  }

  public void bindModel(PushCollectionView object) {
    super.bind(object);
    object.setClickListener(clickListener);
    object.setModel(model);
  }

  @Override
  public void handlePostBind(PushCollectionView view, int position) {
    // Reports a setter call made while binding was running.
    onModelChangedDuringBind(view, position);
  }

  public void bindModelWithDiff(PushCollectionView object, EpoxyModel previousModel) {
    // A model of another class gives no fields to compare, so everything is bound afresh.
    if (!(previousModel instanceof PushCollectionViewModel)) {
      bindModel(object);
      return;
    }
    PushCollectionViewModel that = (PushCollectionViewModel) previousModel;
    super.bind(object);
    // Listener is reset only when it switches between set and unset; for example, the previous row
    // had no listener and this one has one, so the new one is pushed.
    if ((clickListener == null) != (that.clickListener == null)) {
      object.setClickListener(clickListener);
    }
    // A null-safe equals check; the model is pushed only when it differs from the previous row's.
    if (model != null ? !model.equals(that.model) : that.model != null) {
      object.setModel(model);
    }
  }

  @Override
  public PushCollectionView buildView(ViewGroup parent) {
    PushCollectionView v = new PushCollectionView(parent.getContext());
    v.setLayoutParams(
        new ViewGroup.MarginLayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    return v;
  }

  @Override
  public PushCollectionViewModel clickListener(View.OnClickListener clickListener) {
    // Called first so Epoxy can detect a change to a model already in a controller.
    onMutation();
    this.clickListener = clickListener;
    return this;
  }

  public void onModelChangedDuringBind(PushCollectionView object, int index) {
    // Epoxy compares the current hashCode with the one recorded at addTo and reports the index on
    // mismatch.
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", index);
  }

  public void onModelChangedBetweenAddAndBind(EpoxyViewHolder holder, PushCollectionView object,
                                              int index) {
    validateStateHasNotChangedSinceAdded(
        "The model was changed between being added to the controller and being bound.", index);
  }

  @Override
  public PushCollectionViewModel id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public PushCollectionViewModel ids(Number... numbers) {
    super.id(numbers);
    return this;
  }

  @Override
  public PushCollectionViewModel model(PushCollectionModel model) {
    if (model == null) {
      // Rejected before setFlags changes, so addTo still fails after a null attempt.
      throw new IllegalArgumentException("model cannot be null");
    }
    setFlags.set(0);
    onMutation();
    this.model = model;
    return this;
  }

  public void unbindModel(PushCollectionView object) {
    super.unbind(object);
    // Removes the listener so a reused view cannot trigger this row's action.
    object.setClickListener(null);
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof PushCollectionViewModel)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    PushCollectionViewModel that = (PushCollectionViewModel) o;
    if (model != null ? !model.equals(that.model) : that.model != null) {
      return false;
    }
    return (clickListener == null) == (that.clickListener == null);
  }

  @Override
  public int hashCode() {
    // 28629151 is 31 to the fifth power
    int result = super.hashCode() * 28629151;
    result = result + (model != null ? model.hashCode() : 0);
    // Example: super hash 2, model hash 3, listener set give (57258302 + 3) * 31 + 1 = 1775007456;
    // larger sums wrap in int arithmetic.
    result = 31 * result + (clickListener != null ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    return "PushCollectionViewModel_{"
        + "model_PushCollectionModel" + "=" + model + ", "
        + "clickListener_OnClickListener" + "=" + clickListener
        + "}" + super.toString();
  }
}
