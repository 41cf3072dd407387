/*
 * Epoxy model that builds a ClipBannerView in code and pushes a banner item and a click callback
 * into it. A controller can add it only after setModel has been called. A full bind sets both
 * values, while a rebind against an earlier ClipBannerViewModel resets only what differs.
 * Unbinding clears the listener, and equals and hashCode compare the same fields the rebind check
 * uses, so Epoxy's diff and the partial rebind agree.
 */
package nl.pelvelor.sport1.ui.clips.epoxy;

import kotlin.jvm.functions.Function1;

import app.clip.model.BannerListItem;

import android.content.Context;
import android.view.ViewGroup;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;

import java.util.BitSet;

public class ClipBannerViewModel extends EpoxyModel<ClipBannerView> implements GeneratedModel<ClipBannerView>, BannerViewModelBuilder {
  /**
   * Bit 0 records that setModel ran; addTo reads it to require a banner item.
   */
  private final BitSet setFlags = new BitSet(2);

  private Function1 clickListener = null;

  private BannerListItem model;

  @Override
  public void handlePreBind(EpoxyViewHolder holder, ClipBannerView object, int position) {
    warnModelChangedBeforeBind(holder, object, position);
  }

  @Override
  public void addTo(EpoxyController holder) {
    super.addTo(holder);
    addWithDebugValidation(holder);
    // The check runs after the model is added, so a missing setModel shows up as an exception
    // during the controller's build.
    if (!setFlags.get(0)) {
      throw new IllegalStateException("A value is required for setModel");
    }
  }

  @Override
  public void bind(ClipBannerView object) {
    bindModel(object);
  }

  @Override
  public void bind(ClipBannerView object, EpoxyModel previousModel) {
    bindIfChanged(object, previousModel);
  }

  @Override
  protected int getDefaultLayout() {
    // The view comes from buildView, so there is no layout resource to return.
    throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
  }

  @Override
  public int getSpanSize(int width, int height, int itemCount) {
    // Returns the first argument, which Epoxy passes as the total span count, so the banner fills
    // a whole grid row.
    return width;
  }

  @Override
  protected int getViewType() {
    return 0;
  }

  @Override
  public void unbind(ClipBannerView object) {
    unbindClickListener(object);
  }

  public void bindModel(ClipBannerView clipBannerItem) {
    super.bind(clipBannerItem);
    clipBannerItem.setClickListener(this.clickListener);
    clipBannerItem.setModel(model);
  }

  @Override
  public void handlePostBind(ClipBannerView object, int position) {
    warnModelChangedDuringBind(object, position);
  }

  public void bindIfChanged(ClipBannerView clipBannerItem, EpoxyModel previousModel) {
    // When the previous model bound to this view was another type, nothing can be compared, so
    // both values are set.
    if (!(previousModel instanceof ClipBannerViewModel)) {
      bindModel(clipBannerItem);
      return;
    }
    ClipBannerViewModel that = (ClipBannerViewModel) previousModel;
    super.bind(clipBannerItem);
    // Listeners are compared only as null or not null, so replacing one non-null listener with
    // another does not call setClickListener here.
    if ((this.clickListener == null) != (that.clickListener == null)) {
      clipBannerItem.setClickListener(this.clickListener);
    }
    // Null-aware equals on the banner item; an equal item skips setModel and leaves the view's
    // content as it was.
    if (this.model != null ? !this.model.equals(that.model) : that.model != null) {
      clipBannerItem.setModel(model);
    }
  }

  @Override
  public ClipBannerView buildView(ViewGroup parent) {
    Context context = parent.getContext();
    ClipBannerView view = new ClipBannerView(context);
    // Full parent width, height taken from the content.
    view.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    return view;
  }

  @Override
  public ClipBannerViewModel setClickListener(Function1 clickListener) {
    onMutation();
    this.clickListener = clickListener;
    return this;
  }

  public void warnModelChangedDuringBind(ClipBannerView object, int position) {
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  public void warnModelChangedBeforeBind(EpoxyViewHolder holder, ClipBannerView object, int position) {
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public ClipBannerViewModel id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public ClipBannerViewModel setKey(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public ClipBannerViewModel setModel(BannerListItem model) {
    // Null is refused, so any model that passes addTo holds a non-null banner item.
    if (model == null) {
      throw new IllegalArgumentException("model cannot be null");
    }
    setFlags.set(0);
    onMutation();
    this.model = model;
    return this;
  }

  public void unbindClickListener(ClipBannerView clipBannerItem) {
    super.unbind(clipBannerItem);
    // Clearing the listener keeps a recycled view from calling back through a model that no longer
    // owns it.
    clipBannerItem.setClickListener(null);
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof ClipBannerViewModel)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    ClipBannerViewModel that = (ClipBannerViewModel) o;
    if (model != null ? !model.equals(that.model) : that.model != null) {
      return false;
    }
    // Like the rebind check, only whether a listener exists counts, not which one.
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
    return "ClipBannerViewModel_{"
        + "model_BannerModel=" + model
        + "}"
        + super.toString();
  }
}
