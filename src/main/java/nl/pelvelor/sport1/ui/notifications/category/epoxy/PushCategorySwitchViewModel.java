/*
 * Describes one full-width toggle row for an Epoxy RecyclerView: it constructs a ToggleItemView in
 * code and gives it a PushCategorySwitchModel and an optional click callback. Values come in
 * through chained model() and clickListener() calls, and addTo refuses an instance whose model()
 * was never called. bindChanged compares with the previously bound model so only differing
 * properties are pushed to the view, while a full bind pushes both. unbind drops the callback, and
 * equals and hashCode compare fields the same way bindChanged does.
 */
package nl.pelvelor.sport1.ui.notifications.category.epoxy;

import android.view.ViewGroup;

import app.category.PushCategoryItem;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;

import java.util.BitSet;

import kotlin.jvm.functions.Function1;

public class PushCategorySwitchViewModel extends EpoxyModel implements GeneratedModel, PushCategorySwitchModelBuilder {
  /**
   * Only bit 0 is used: model() sets it and addTo checks it.
   */
  private final BitSet assignedFlags = new BitSet(2);
  private PushCategoryItem.PushCategorySwitchModel model;

  /**
   * Null is a legal value and the default; unbind also resets the view to null.
   */
  private Function1 clickListener = null;

  @Override
  public void bind(Object object) {
    bindView((ToggleItemView) object);
  }

  /**
   * Sets both properties unconditionally, so the view ends up matching this model whatever it
   * showed before.
   */
  public void bindView(ToggleItemView view) {
    super.bind(view);

    view.setClickListener(clickListener);
    view.setModel(model);
  }

  @Override
  public void bind(Object object, EpoxyModel previousModel) {
    bindChanged((ToggleItemView) object, previousModel);
  }

  public void bindChanged(ToggleItemView view, EpoxyModel previousModel) {
    // Without a previous model of this class there is nothing to compare, so the full bind runs.
    if (!(previousModel instanceof PushCategorySwitchViewModel)) {
      bindView(view);
      return;
    }
    PushCategorySwitchViewModel that = (PushCategorySwitchViewModel) previousModel;

    super.bind(view);

    {
      Function1 newClickListener = clickListener;
      Function1 oldClickListener = that.clickListener;
      // A listener counts as changed only when it goes from null to set or back, the same rule
      // equals applies.
      if ((newClickListener == null) != (oldClickListener == null)) {
        view.setClickListener(newClickListener);
      }
    }
    // If both models are null, or equal, setModel is skipped; any other case rebinds the model.
    if (model != null ? !model.equals(that.model) : that.model != null) {
      view.setModel(model);
    }
  }

  @Override
  public ToggleItemView buildView(ViewGroup parent) {
    ToggleItemView view = new ToggleItemView(parent.getContext());
    view.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.MATCH_PARENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT));
    return view;
  }

  /**
   * Returns the full width so the row occupies all columns of a grid layout, e.g. 4 of 4.
   */
  @Override
  public int getSpanSize(int width, int height, int position) {
    return width;
  }

  @Override
  public void handlePostBind(Object object, int previouslyBoundModelPosition) {
    onModelChangedDuringBind((ToggleItemView) object, previouslyBoundModelPosition);
  }

  public void onModelChangedDuringBind(ToggleItemView view, int previouslyBoundModelPosition) {
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", previouslyBoundModelPosition);
  }

  /**
   * Fails with the given message if the model's state moved between being added to the controller
   * and this bind.
   */
  @Override
  public void handlePreBind(EpoxyViewHolder controller, Object object, int position) {
    onModelChangedBeforeBind(controller, (ToggleItemView) object, position);
  }

  public void onModelChangedBeforeBind(EpoxyViewHolder controller, ToggleItemView view,
      int position) {
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  /**
   * Throws because the view is built in code by buildView and has no layout resource.
   */
  @Override
  protected int getDefaultLayout() {
    throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
  }

  @Override
  protected int getViewType() {
    return 0;
  }

  @Override
  public void unbind(Object object) {
    unbindView((ToggleItemView) object);
  }

  /**
   * Dropping the listener stops a recycled view from calling a model it no longer displays.
   */
  public void unbindView(ToggleItemView view) {
    super.unbind(view);

    view.setClickListener(null);
  }

  @Override
  public PushCategorySwitchViewModel id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public PushCategorySwitchViewModel id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public PushCategorySwitchViewModel model(PushCategoryItem.PushCategorySwitchModel model) {
    // Thrown before the flag is set, so addTo still fails if no model was ever accepted.
    if (model == null) {
      throw new IllegalArgumentException("model cannot be null");
    }
    // onMutation is called before the field write, letting the base model react while the previous
    // value is still stored.
    assignedFlags.set(0);
    onMutation();
    this.model = model;
    return this;
  }

  /**
   * Null is accepted here, unlike model(), and clears the view's listener on the next bind.
   */
  @Override
  public PushCategorySwitchViewModel clickListener(Function1 clickListener) {
    onMutation();
    this.clickListener = clickListener;
    return this;
  }

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    addWithDebugValidation(controller);
    // Checked only after super.addTo and addWithDebugValidation have already run.
    if (!assignedFlags.get(0)) {
      throw new IllegalStateException("A value is required for setModel");
    }
  }

  /**
   * Equal when base fields match, models are equal or both null, and listeners are both set or
   * both unset.
   */
  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof PushCategorySwitchViewModel)) return false;
    if (!super.equals(o)) return false;
    PushCategorySwitchViewModel that = (PushCategorySwitchViewModel) o;
    if (model != null ? !model.equals(that.model) : that.model != null) return false;
    if ((clickListener == null) != (that.clickListener == null)) return false;
    return true;
  }

  /**
   * Example: base hash h, model hash m, listener present gives (h * 31^5 + m) * 31 + 1, overflow
   * wrapping silently.
   */
  @Override
  public int hashCode() {
    // 28629151 == 31^5
    int result = super.hashCode() * 28629151;
    result = result + (model != null ? model.hashCode() : 0);
    result = 31 * result + (clickListener != null ? 1 : 0);
    return result;
  }

  /**
   * Shows the model field only, followed by the base model's string.
   */
  @Override
  public String toString() {
    return "PushCategorySwitchViewModel_{"
        + "model_PushCategorySwitchModel=" + model
        + "}"
        + super.toString();
  }
}
