/*
 * Describes one full-width switch row for an Epoxy RecyclerView: it builds a SwitchItemView in
 * code and feeds it a PushCategoryParentSwitchModel and an optional click callback. State is set
 * through the fluent model() and clickListener() calls, and model() must have succeeded before
 * addTo or addTo throws. A full bind pushes both values, while bindChanged diffs against the
 * previously bound model and sets only what changed. unbind removes the callback from the view,
 * and equals and hashCode share the change tests used by bindChanged.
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

public class PushCategoryParentSwitchViewModel extends EpoxyModel implements GeneratedModel, PushCategoryParentSwitchModelBuilder {
  /**
   * Only bit 0 is read or written: set in model(), checked in addTo.
   */
  private final BitSet assignedFlags = new BitSet(2);
  /**
   * Stays null on a fresh instance until model() accepts a value, and cannot be reset to null
   * afterwards.
   */
  private PushCategoryItem.PushCategoryParentSwitchModel model;

  /**
   * May be null; the view then receives null as its listener.
   */
  private Function1 clickListener = null;

  @Override
  public void bind(Object object) {
    bindView((SwitchItemView) object);
  }

  /**
   * Used for a first bind and whenever the previous model cannot be diffed.
   */
  public void bindView(SwitchItemView view) {
    super.bind(view);

    view.setClickListener(clickListener);
    view.setModel(model);
  }

  @Override
  public void bind(Object object, EpoxyModel previousModel) {
    bindChanged((SwitchItemView) object, previousModel);
  }

  public void bindChanged(SwitchItemView view, EpoxyModel previousModel) {
    // Only a previous model of this class carries fields to compare, so anything else falls back
    // to a full bind.
    if (!(previousModel instanceof PushCategoryParentSwitchViewModel)) {
      bindView(view);
      return;
    }
    PushCategoryParentSwitchViewModel that = (PushCategoryParentSwitchViewModel) previousModel;

    super.bind(view);

    {
      Function1 newClickListener = clickListener;
      Function1 oldClickListener = that.clickListener;
      // Only a change in null-ness counts, e.g. a previously null listener replaced by a lambda
      // triggers setClickListener.
      if ((newClickListener == null) != (oldClickListener == null)) {
        view.setClickListener(newClickListener);
      }
    }
    // Two null models count as equal; otherwise equals decides whether setModel runs.
    if (model != null ? !model.equals(that.model) : that.model != null) {
      view.setModel(model);
    }
  }

  @Override
  public SwitchItemView buildView(ViewGroup parent) {
    // Created programmatically with match-parent width and wrap-content height.
    SwitchItemView view = new SwitchItemView(parent.getContext());
    view.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.MATCH_PARENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT));
    return view;
  }

  /**
   * Always takes the full span, whatever the position or grid size.
   */
  @Override
  public int getSpanSize(int width, int height, int position) {
    return width;
  }

  /**
   * After binding, the base model rechecks its state against the state recorded when it was added,
   * using the position from the previous bind.
   */
  @Override
  public void handlePostBind(Object object, int previouslyBoundModelPosition) {
    onModelChangedDuringBind((SwitchItemView) object, previouslyBoundModelPosition);
  }

  public void onModelChangedDuringBind(SwitchItemView view, int previouslyBoundModelPosition) {
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", previouslyBoundModelPosition);
  }

  @Override
  public void handlePreBind(EpoxyViewHolder controller, Object object, int position) {
    onModelChangedBeforeBind(controller, (SwitchItemView) object, position);
  }

  public void onModelChangedBeforeBind(EpoxyViewHolder controller, SwitchItemView view,
      int position) {
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  /**
   * Throws because no layout resource backs this view; buildView supplies it instead.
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
    unbindView((SwitchItemView) object);
  }

  /**
   * Nulls the listener so a view waiting for reuse holds no callback from this model.
   */
  public void unbindView(SwitchItemView view) {
    super.unbind(view);

    view.setClickListener(null);
  }

  @Override
  public PushCategoryParentSwitchViewModel id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public PushCategoryParentSwitchViewModel id(Number... ids) {
    super.id(ids);
    return this;
  }

  /**
   * onMutation runs before the field is written, so the base model sees the change while the old
   * value is still in place.
   */
  @Override
  public PushCategoryParentSwitchViewModel model(PushCategoryItem.PushCategoryParentSwitchModel model) {
    // Checked before the flag is set, so a rejected null leaves addTo still throwing.
    if (model == null) {
      throw new IllegalArgumentException("model cannot be null");
    }
    assignedFlags.set(0);
    onMutation();
    this.model = model;
    return this;
  }

  /**
   * No null check here, so a null callback is a valid value.
   */
  @Override
  public PushCategoryParentSwitchViewModel clickListener(Function1 clickListener) {
    onMutation();
    this.clickListener = clickListener;
    return this;
  }

  /**
   * Adding happens first; the missing-model error is thrown only after the model has reached the
   * controller.
   */
  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    addWithDebugValidation(controller);
    if (!assignedFlags.get(0)) {
      throw new IllegalStateException("A value is required for setModel");
    }
  }

  /**
   * Model equality is by equals, while listeners are compared only on whether they are set,
   * matching bindChanged.
   */
  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof PushCategoryParentSwitchViewModel)) return false;
    if (!super.equals(o)) return false;
    PushCategoryParentSwitchViewModel that = (PushCategoryParentSwitchViewModel) o;
    if (model != null ? !model.equals(that.model) : that.model != null) return false;
    if ((clickListener == null) != (that.clickListener == null)) return false;
    return true;
  }

  /**
   * With base hash h, model hash m and no listener the result is (h * 31^5 + m) * 31 + 0; overflow
   * wraps as normal int arithmetic.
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
   * Only the model is listed; the base string follows the closing brace.
   */
  @Override
  public String toString() {
    return "PushCategoryParentSwitchViewModel_{"
        + "model_PushCategoryParentSwitchModel=" + model
        + "}"
        + super.toString();
  }
}
