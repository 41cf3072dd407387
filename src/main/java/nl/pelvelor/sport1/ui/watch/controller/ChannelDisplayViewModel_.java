/*
 * Describes one channel card: a required ChannelDisplayItem and an optional listener are held here
 * and bound onto a ChannelCardView built in code. Each setter passes through onMutation, addTo
 * fails for a card whose item was never set, and the pre- and post-bind hooks confirm nothing
 * changed after adding. When rebinding over a previous card of this class, bindChanges sends only
 * values that differ, using the same comparisons as equals and hashCode. Its span is all columns
 * unless a spanSizeOverride callback says otherwise.
 */
package nl.pelvelor.sport1.ui.watch.controller;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import channels.ChannelDisplayItem;

import android.view.ViewGroup;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;

import java.util.BitSet;

public class ChannelDisplayViewModel_ extends EpoxyModel implements GeneratedModel, ChannelDisplayViewModelBuilder {
  /**
   * Bit 0 is set once item() has been called; no other bit is used.
   */
  private final BitSet assignedFlags = new BitSet(2);
  private ChannelDisplayItem item;
  private Function1<ChannelDisplayItem, Unit> listener = null;

  @Override
  public ChannelDisplayViewModel_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public ChannelDisplayViewModel_ id(long id) {
    super.id(id);
    return this;
  }

  /**
   * Null is rejected with IllegalArgumentException, keeping the item non-null once set.
   */
  public ChannelDisplayViewModel_ item(ChannelDisplayItem item) {
    if (item == null) {
      throw new IllegalArgumentException("item cannot be null");
    }
    assignedFlags.set(0);
    // onMutation comes before the write so a model already in a controller can be refused.
    onMutation();
    this.item = item;
    return this;
  }

  /**
   * A null listener is allowed.
   */
  public ChannelDisplayViewModel_ listener(Function1<ChannelDisplayItem, Unit> listener) {
    onMutation();
    this.listener = listener;
    return this;
  }

  @Override
  public ChannelDisplayViewModel_ spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
    super.spanSizeOverride(spanSizeOverride);
    return this;
  }

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    addWithDebugValidation(controller);
    // An unset item ends in IllegalStateException when the card is added.
    if (!assignedFlags.get(0)) {
      throw new IllegalStateException("A value is required for setItem");
    }
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final Object object,
      final int position) {
    preBind(holder, (ChannelCardView) object, position);
  }

  public void preBind(final EpoxyViewHolder holder, final ChannelCardView object,
      final int position) {
    // Fails if the model no longer matches the state recorded when it was added.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void bind(final Object object) {
    bindView((ChannelCardView) object);
  }

  @Override
  public void bind(final Object object, EpoxyModel previousModel) {
    bindChanges((ChannelCardView) object, previousModel);
  }

  @Override
  public void handlePostBind(final Object object, final int position) {
    onModelBound((ChannelCardView) object, position);
  }

  @Override
  public int getSpanSize(final int spanCount, final int position, final int itemCount) {
    // Spans every column, e.g. 2 of 2, unless an override callback is set.
    return spanCount;
  }

  @Override
  public void unbind(final Object object) {
    unbindView((ChannelCardView) object);
  }

  @Override
  protected int getDefaultLayout() {
    // No layout resource exists; buildView creates the view.
    throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
  }

  @Override
  protected int getViewType() {
    return 0;
  }

  @Override
  public ChannelCardView buildView(final ViewGroup parent) {
    ChannelCardView view = new ChannelCardView(parent.getContext());
    // Width follows the parent, height the content.
    view.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    return view;
  }

  public void bindView(ChannelCardView object) {
    super.bind(object);

    // Each full bind sets both values, so no data from an earlier card survives recycling.
    object.setListener(listener);
    object.setItem(item);
  }

  public void bindChanges(ChannelCardView object, EpoxyModel previousModel) {
    // A previous model of another class cannot be diffed, so everything is bound.
    if (!(previousModel instanceof ChannelDisplayViewModel_)) {
      bindView(object);
      return;
    }
    ChannelDisplayViewModel_ that = (ChannelDisplayViewModel_) previousModel;
    super.bind(object);

    // Re-set only when a listener was added or removed, not when one non-null listener replaces
    // another.
    if ((this.listener == null) != (that.listener == null)) {
      object.setListener(listener);
    }
    // setItem runs only for an item not equal to the previous one.
    if (this.item != null ? !this.item.equals(that.item) : that.item != null) {
      object.setItem(this.item);
    }
  }

  public void onModelBound(final ChannelCardView object, final int position) {
    // Confirms after binding that the model still matches its added state.
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  public void unbindView(ChannelCardView object) {
    super.unbind(object);
    // Removes the listener on unbind; the item stays on the view.
    object.setListener(null);
  }

  @Override
  public String toString() {
    // Lists the item and the base model's text, without the listener.
    return "ChannelDisplayViewModel_{" +
        "item_ChannelDisplayItem=" + item +
        "}" + super.toString();
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof ChannelDisplayViewModel_)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    ChannelDisplayViewModel_ that = (ChannelDisplayViewModel_) o;
    if (item != null ? !item.equals(that.item) : that.item != null) {
      return false;
    }
    // Two cards with equal items are equal whenever both have a listener or both have none.
    return (listener == null) == (that.listener == null);
  }

  @Override
  public int hashCode() {
    // Example: a base hash of 1 and item hash 10 give 28629161; with no listener, 31 * 28629161 is
    // 887503991.
    int result = super.hashCode() * 28629151;
    result = result + (item != null ? item.hashCode() : 0);
    result = 31 * result + (listener != null ? 1 : 0);
    return result;
  }
}
