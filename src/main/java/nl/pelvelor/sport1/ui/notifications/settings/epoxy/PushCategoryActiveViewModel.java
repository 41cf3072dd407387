/*
 * Represents one push-category row for an Epoxy controller, holding a PushCategoryModel and a
 * one-argument callback and passing both into a PushCategoryActiveView that buildView creates in
 * code. Callers chain model and clickListener, each returning this instance, before addTo; addTo
 * throws if model was never given. When the previous model on a view is of this class,
 * bindModelWithDiff calls only the view setters whose values differ. equals and hashCode use the
 * same fields the diff checks, so Epoxy rebinds the row when the model changes.
 */
package nl.pelvelor.sport1.ui.notifications.settings.epoxy;

import android.view.ViewGroup;

import app.category.PushCategoryModel;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;

import java.util.BitSet;

import kotlin.jvm.functions.Function1;

public class PushCategoryActiveViewModel extends EpoxyModel<PushCategoryActiveView>
    implements GeneratedModel<PushCategoryActiveView>, PushCategoryActiveViewModelBuilder {

  /**
   * Bit 0 records that model() has run; addTo reads it, and no other bit is read here.
   */
  private final BitSet setFlags = new BitSet(2);
  private PushCategoryModel model;
  /**
   * Only whether this is null counts in equals, hashCode and the diff, so replacing one non-null
   * callback with another leaves a bound view with its previous callback.
   */
  private Function1 clickListener = null;

  @Override
  public void handlePreBind(EpoxyViewHolder holder, PushCategoryActiveView object, int position) {
    // Runs before binding and reports a setter call made after addTo but before the view was
    // bound.
    onModelChangedBetweenAddAndBind(holder, object, position);
  }

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    addWithDebugValidation(controller);
    // The check runs after the model joins the controller; model() refuses null, so a row that
    // passes here has a non-null model.
    if (!setFlags.get(0)) {
      throw new IllegalStateException("A value is required for setModel");
    }
  }

  @Override
  public void bind(PushCategoryActiveView object) {
    bindModel(object);
  }

  @Override
  public void bind(PushCategoryActiveView object, EpoxyModel previousModel) {
    bindModelWithDiff(object, previousModel);
  }

  @Override
  protected int getDefaultLayout() {
    // Views come only from buildView, so no layout resource is ever requested.
    throw new UnsupportedOperationException(
        "Layout resources are unsupported for views created programmatically.");
  }

  @Override
  public int getSpanSize(int width, int height, int position) {
    // Returns the first argument, which Epoxy passes as the total span count, so the row fills a
    // whole grid line.
    return width;
  }

  @Override
  protected int getViewType() {
    // Returns 0 instead of a layout id, since no layout resource backs this view.
    return 0;
  }

  @Override
  public void unbind(PushCategoryActiveView object) {
    unbindModel(object);
  }

  public void bindModel(PushCategoryActiveView object) {
    super.bind(object);
    object.setClickListener(clickListener);
    object.setModel(model);
  }

  @Override
  public void handlePostBind(PushCategoryActiveView view, int position) {
    // Runs after binding and reports a setter call made while bind was in progress.
    onModelChangedDuringBind(view, position);
  }

  public void bindModelWithDiff(PushCategoryActiveView object, EpoxyModel previousModel) {
    if (!(previousModel instanceof PushCategoryActiveViewModel)) {
      bindModel(object);
      return;
    }
    PushCategoryActiveViewModel that = (PushCategoryActiveViewModel) previousModel;
    super.bind(object);
    // True only when one side has a callback and the other has none; for example, the previous row
    // had a callback and this one has none, so null is pushed to the view.
    if ((clickListener == null) != (that.clickListener == null)) {
      object.setClickListener(clickListener);
    }
    // Null-safe comparison, so an equal model skips setModel and the view is not refreshed for
    // unchanged data.
    if (model != null ? !model.equals(that.model) : that.model != null) {
      object.setModel(model);
    }
  }

  @Override
  public PushCategoryActiveView buildView(ViewGroup parent) {
    PushCategoryActiveView v = new PushCategoryActiveView(parent.getContext());
    v.setLayoutParams(
        new ViewGroup.MarginLayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    return v;
  }

  @Override
  public PushCategoryActiveViewModel clickListener(Function1 clickListener) {
    // onMutation runs before the assignment so Epoxy's validation can catch a change to a model
    // already added to a controller.
    onMutation();
    this.clickListener = clickListener;
    return this;
  }

  public void onModelChangedDuringBind(PushCategoryActiveView object, int index) {
    // Epoxy compares this model's hashCode with the one it recorded at addTo and reports the
    // position if they differ.
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", index);
  }

  public void onModelChangedBetweenAddAndBind(EpoxyViewHolder holder, PushCategoryActiveView object,
                                              int index) {
    validateStateHasNotChangedSinceAdded(
        "The model was changed between being added to the controller and being bound.", index);
  }

  @Override
  public PushCategoryActiveViewModel id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public PushCategoryActiveViewModel ids(Number... numbers) {
    // Epoxy folds all the numbers into one id for this row.
    super.id(numbers);
    return this;
  }

  @Override
  public PushCategoryActiveViewModel model(PushCategoryModel model) {
    if (model == null) {
      // Thrown before the flag is set, so a rejected call still leaves addTo failing.
      throw new IllegalArgumentException("model cannot be null");
    }
    setFlags.set(0);
    onMutation();
    this.model = model;
    return this;
  }

  public void unbindModel(PushCategoryActiveView object) {
    super.unbind(object);
    // Clears the callback so a recycled view does not keep this row's listener.
    object.setClickListener(null);
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof PushCategoryActiveViewModel)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    PushCategoryActiveViewModel that = (PushCategoryActiveViewModel) o;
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
    // Example: super hash 1, model hash 7 and a callback set give (28629151 + 7) * 31 + 1 =
    // 887503899; larger values wrap in int arithmetic.
    result = 31 * result + (clickListener != null ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    return "PushCategoryActiveViewModel_{"
        + "model_PushCategoryModel" + "=" + model
        + "}" + super.toString();
  }
}
