/*
 * Epoxy model that creates a ClipItemView in code and feeds it a clip item and a click callback.
 * setModel must be called before the model is added to a controller, or addTo throws. Binding sets
 * both values on a fresh view; rebinding after another ClipViewModel compares the two and updates
 * only changed values. Unbind drops the listener, and equals and hashCode use the same comparison
 * as the rebind, so items the diff treats as equal are also left untouched on the view.
 */
package nl.pelvelor.sport1.ui.clips.epoxy;

import kotlin.jvm.functions.Function1;

import android.content.Context;
import android.view.ViewGroup;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;

import java.util.BitSet;

import nl.pelvelor.sport1.ui.clips.model.ClipModel;

public class ClipViewModel extends EpoxyModel<ClipItemView> implements GeneratedModel<ClipItemView>, ClipViewModelBuilder {
  /**
   * Bit 0 marks that setModel was called; addTo requires it.
   */
  private final BitSet setFlags = new BitSet(2);

  private Function1 clickListener = null;

  private ClipModel model;

  @Override
  public void handlePreBind(EpoxyViewHolder holder, ClipItemView object, int position) {
    warnModelChangedBeforeBind(holder, object, position);
  }

  @Override
  public void addTo(EpoxyController holder) {
    super.addTo(holder);
    addWithDebugValidation(holder);
    // Because this runs after the model is added, omitting setModel fails the controller's build
    // with an exception.
    if (!setFlags.get(0)) {
      throw new IllegalStateException("A value is required for setModel");
    }
  }

  @Override
  public void bind(ClipItemView object) {
    bindModel(object);
  }

  @Override
  public void bind(ClipItemView object, EpoxyModel previousModel) {
    bindIfChanged(object, previousModel);
  }

  @Override
  protected int getDefaultLayout() {
    // Views are made by buildView, so asking for a layout resource is an error.
    throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
  }

  @Override
  public int getSpanSize(int width, int height, int itemCount) {
    // Returns the first argument, the total span count Epoxy passes, so a clip takes a full row
    // unless setSpanSizeOverride supplies a callback.
    return width;
  }

  @Override
  protected int getViewType() {
    return 0;
  }

  @Override
  public void unbind(ClipItemView object) {
    unbindClickListener(object);
  }

  public void bindModel(ClipItemView clipModelItem) {
    super.bind(clipModelItem);
    clipModelItem.setClickListener(this.clickListener);
    clipModelItem.setModel(model);
  }

  @Override
  public void handlePostBind(ClipItemView object, int position) {
    warnModelChangedDuringBind(object, position);
  }

  public void bindIfChanged(ClipItemView clipModelItem, EpoxyModel previousModel) {
    // A previous model of another type gives nothing to compare against, so both the listener and
    // the clip are set.
    if (!(previousModel instanceof ClipViewModel)) {
      bindModel(clipModelItem);
      return;
    }
    ClipViewModel that = (ClipViewModel) previousModel;
    super.bind(clipModelItem);
    // Only a change between having and not having a listener triggers setClickListener; a
    // different non-null listener is not rebound here.
    if ((this.clickListener == null) != (that.clickListener == null)) {
      clipModelItem.setClickListener(this.clickListener);
    }
    // Null-aware equals on the clip: an equal ClipModel leaves the view's content untouched.
    if (this.model != null ? !this.model.equals(that.model) : that.model != null) {
      clipModelItem.setModel(model);
    }
  }

  @Override
  public ClipItemView buildView(ViewGroup parent) {
    Context context = parent.getContext();
    ClipItemView view = new ClipItemView(context);
    // Full parent width, height from the content.
    view.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    return view;
  }

  @Override
  public ClipViewModel setClickListener(Function1 clickListener) {
    onMutation();
    this.clickListener = clickListener;
    return this;
  }

  public void warnModelChangedDuringBind(ClipItemView object, int position) {
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  public void warnModelChangedBeforeBind(EpoxyViewHolder holder, ClipItemView object, int position) {
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public ClipViewModel id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public ClipViewModel setIds(Number... ids) {
    // Epoxy combines the numbers into one id, so a clip is keyed by the whole set of numbers.
    super.id(ids);
    return this;
  }

  @Override
  public ClipViewModel setModel(ClipModel model) {
    // Refusing null means every model that passes addTo carries a clip.
    if (model == null) {
      throw new IllegalArgumentException("model cannot be null");
    }
    setFlags.set(0);
    onMutation();
    this.model = model;
    return this;
  }

  @Override
  public ClipViewModel setSpanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
    // Epoxy calls this callback to get the span size instead of using the full-row value from
    // getSpanSize.
    super.spanSizeOverride(spanSizeOverride);
    return this;
  }

  public void unbindClickListener(ClipItemView clipModelItem) {
    super.unbind(clipModelItem);
    // Dropping the listener stops a recycled view from invoking this model's callback.
    clipModelItem.setClickListener(null);
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof ClipViewModel)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    ClipViewModel that = (ClipViewModel) o;
    if (model != null ? !model.equals(that.model) : that.model != null) {
      return false;
    }
    // Listener identity is ignored; two models match if both or neither have one.
    if ((clickListener == null) != (that.clickListener == null)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // 28629151 is 31^5
    int result = super.hashCode() * 28629151;
    result = result + (model != null ? model.hashCode() : 0);
    result = 31 * result + (clickListener != null ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    return "ClipViewModel_{"
        + "model_ClipModel=" + model
        + "}"
        + super.toString();
  }
}
