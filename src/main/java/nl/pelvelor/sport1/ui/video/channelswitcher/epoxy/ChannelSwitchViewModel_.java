/*
 * Describes one full-width list row for an active channel: it holds a required ActiveChannelItem
 * and an optional click callback, creates a ChannelItemView in code, and pushes both values onto
 * it when bound. Setters call onMutation before changing state, and addTo refuses a row whose item
 * was never set. The pre- and post-bind hooks check that nothing changed between adding and
 * binding. bindChanges compares with the previously bound model so only differing values are
 * pushed again, and equals and hashCode use the same fields so diffing and rebinding agree.
 */
package nl.pelvelor.sport1.ui.video.channelswitcher.epoxy;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import nl.pelvelor.sport1.ui.video.channelswitcher.model.ChannelSwitcherItemDisplay;

import android.view.ViewGroup;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;

import java.util.BitSet;

public class ChannelSwitchViewModel_ extends EpoxyModel implements GeneratedModel, ChannelSwitchViewModelBuilder {
  /**
   * Bit 0 records that model() was called; the listener has no bit because null is a valid value
   * for it.
   */
  private final BitSet assignedFlags = new BitSet(2);
  private ChannelSwitcherItemDisplay.ActiveChannelItem model;
  private Function1<ChannelSwitcherItemDisplay, Unit> clickListener = null;

  @Override
  public ChannelSwitchViewModel_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public ChannelSwitchViewModel_ id(long id) {
    super.id(id);
    return this;
  }

  /**
   * Null is rejected here, so the check in addTo only has to catch a model that was never set.
   */
  public ChannelSwitchViewModel_ model(ChannelSwitcherItemDisplay.ActiveChannelItem model) {
    if (model == null) {
      throw new IllegalArgumentException("model cannot be null");
    }
    assignedFlags.set(0);
    // onMutation runs before the field changes so Epoxy can reject edits to a model already added
    // to a controller.
    onMutation();
    this.model = model;
    return this;
  }

  /**
   * Null is accepted and clears the callback.
   */
  public ChannelSwitchViewModel_ clickListener(Function1<ChannelSwitcherItemDisplay, Unit> clickListener) {
    onMutation();
    this.clickListener = clickListener;
    return this;
  }

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    addWithDebugValidation(controller);
    // Checked on every add, so a row built without model() fails with IllegalStateException rather
    // than binding a null item.
    if (!assignedFlags.get(0)) {
      throw new IllegalStateException("A value is required for setModel");
    }
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final Object object,
      final int position) {
    preBind(holder, (ChannelItemView) object, position);
  }

  public void preBind(final EpoxyViewHolder holder, final ChannelItemView object,
      final int position) {
    // Compares against the state recorded by addWithDebugValidation to catch edits made after the
    // model was added.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void bind(final Object object) {
    bindView((ChannelItemView) object);
  }

  @Override
  public void bind(final Object object, EpoxyModel previousModel) {
    bindChanges((ChannelItemView) object, previousModel);
  }

  @Override
  public void handlePostBind(final Object object, final int position) {
    onModelBound((ChannelItemView) object, position);
  }

  @Override
  public int getSpanSize(final int spanCount, final int position, final int itemCount) {
    // Takes every column, e.g. a span of 2 in a 2-column grid, so the row fills the width.
    return spanCount;
  }

  @Override
  public void unbind(final Object object) {
    unbindView((ChannelItemView) object);
  }

  @Override
  protected int getDefaultLayout() {
    // The view always comes from buildView, never from a layout resource.
    throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
  }

  @Override
  protected int getViewType() {
    return 0;
  }

  @Override
  public ChannelItemView buildView(final ViewGroup parent) {
    ChannelItemView view = new ChannelItemView(parent.getContext());
    // Fills the parent's width; height follows the content.
    view.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    return view;
  }

  public void bindView(ChannelItemView object) {
    super.bind(object);

    // Both values are set on every full bind, so a recycled view never keeps the previous row's
    // data.
    object.setClickListener(clickListener);
    object.setModel(model);
  }

  public void bindChanges(ChannelItemView object, EpoxyModel previousModel) {
    // A previous model of another class has no comparable fields, so the view is bound from
    // scratch.
    if (!(previousModel instanceof ChannelSwitchViewModel_)) {
      bindView(object);
      return;
    }
    ChannelSwitchViewModel_ that = (ChannelSwitchViewModel_) previousModel;
    super.bind(object);

    // Listeners count as changed only when one is null and the other is not; a new non-null
    // callback replacing a non-null one is not set here.
    if ((this.clickListener == null) != (that.clickListener == null)) {
      object.setClickListener(clickListener);
    }
    // Null-safe equality: an equal item skips setModel entirely.
    if (this.model != null ? !this.model.equals(that.model) : that.model != null) {
      object.setModel(this.model);
    }
  }

  public void onModelBound(final ChannelItemView object, final int position) {
    // Runs the same check after binding, catching changes made to this model while the view was
    // being bound.
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  public void unbindView(ChannelItemView object) {
    super.unbind(object);
    // The item stays on the view; only the callback is cleared so a recycled view cannot call back
    // for this row.
    object.setClickListener(null);
  }

  @Override
  public String toString() {
    // The listener is left out; only the item and the base model's text appear.
    return "ChannelSwitchViewModel_{" +
        "model_ChannelItem=" + model +
        "}" + super.toString();
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof ChannelSwitchViewModel_)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    ChannelSwitchViewModel_ that = (ChannelSwitchViewModel_) o;
    if (model != null ? !model.equals(that.model) : that.model != null) {
      return false;
    }
    // Callbacks are compared only by presence, matching bindChanges, so two rows with equal items
    // and any non-null listeners are equal.
    return (clickListener == null) == (that.clickListener == null);
  }

  @Override
  public int hashCode() {
    // Example: a base hash of 1 gives 28629151; adding an item hash of 5 gives 28629156; with a
    // listener set, 31 * 28629156 + 1 is 887503837.
    int result = super.hashCode() * 28629151;
    result = result + (model != null ? model.hashCode() : 0);
    result = 31 * result + (clickListener != null ? 1 : 0);
    return result;
  }
}
