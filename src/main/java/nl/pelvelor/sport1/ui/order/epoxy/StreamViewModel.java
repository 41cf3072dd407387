/*
 * Represents one stream row for an Epoxy controller, holding a StreamModel and a one-argument
 * button callback and handing both to a StreamItemView that buildView creates in code at full
 * width. model and buttonClickListener chain and must run before addTo, which throws when model
 * was never set. A diff bind against a previous StreamViewModel calls only the view setters whose
 * values changed. The callback counts only by whether it is set, in equals, hashCode and the diff
 * alike. Unbinding clears the button callback on the view.
 */
package nl.pelvelor.sport1.ui.order.epoxy;

import android.view.ViewGroup;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;

import java.util.BitSet;

import kotlin.jvm.functions.Function1;

import app.access.StreamModel;

public class StreamViewModel extends EpoxyModel<StreamItemView>
    implements GeneratedModel<StreamItemView>, StreamViewModelBuilder {

  /**
   * Bit 0 records the model() call checked in addTo; no other bit is read.
   */
  private final BitSet setFlags = new BitSet(2);
  private StreamModel model;
  /**
   * A new non-null callback replacing an old one is not pushed by a diff bind, because only
   * nullness is compared.
   */
  private Function1 buttonClickListener = null;

  @Override
  public void handlePreBind(EpoxyViewHolder holder, StreamItemView object, int position) {
    // Reports a setter call made between addTo and this bind.
    onModelChangedBetweenAddAndBind(holder, object, position);
  }

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    addWithDebugValidation(controller);
    // A row without model() fails here; since model() refuses null, any row past this has a model.
    if (!setFlags.get(0)) {
      throw new IllegalStateException("A value is required for setModel");
    }
  }

  @Override
  public void bind(StreamItemView object) {
    bindModel(object);
  }

  @Override
  public void bind(StreamItemView object, EpoxyModel previousModel) {
    bindModelWithDiff(object, previousModel);
  }

  @Override
  protected int getDefaultLayout() {
    // No layout resource exists; buildView makes every view.
    throw new UnsupportedOperationException(
        "Layout resources are unsupported for views created programmatically.");
  }

  @Override
  public int getSpanSize(int width, int height, int position) {
    // Returns the total span count Epoxy passes first, so the row fills a whole grid line.
    return width;
  }

  @Override
  protected int getViewType() {
    // 0 used instead of a layout id because this view has none.
    return 0;
  }

  @Override
  public void unbind(StreamItemView object) {
    unbindModel(object);
  }

  public void bindModel(StreamItemView object) {
    super.bind(object);
    object.setButtonClickListener(buttonClickListener);
    object.setModel(model);
  }

  @Override
  public void handlePostBind(StreamItemView view, int position) {
    // Reports a setter call made while bind ran.
    onModelChangedDuringBind(view, position);
  }

  public void bindModelWithDiff(StreamItemView object, EpoxyModel previousModel) {
    if (!(previousModel instanceof StreamViewModel)) {
      bindModel(object);
      return;
    }
    StreamViewModel that = (StreamViewModel) previousModel;
    super.bind(object);
    // Pushes the callback only when it switches between set and unset; for example, null before
    // and a lambda now pushes the lambda.
    if ((buttonClickListener == null) != (that.buttonClickListener == null)) {
      object.setButtonClickListener(buttonClickListener);
    }
    // A null-safe equals check; the model is pushed only when it differs from the previous row's.
    if (model != null ? !model.equals(that.model) : that.model != null) {
      object.setModel(model);
    }
  }

  @Override
  public StreamItemView buildView(ViewGroup parent) {
    StreamItemView v = new StreamItemView(parent.getContext());
    v.setLayoutParams(
        new ViewGroup.MarginLayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    return v;
  }

  @Override
  public StreamViewModel buttonClickListener(Function1 buttonClickListener) {
    // Runs before the assignment so Epoxy can catch a change to an already added model.
    onMutation();
    this.buttonClickListener = buttonClickListener;
    return this;
  }

  public void onModelChangedDuringBind(StreamItemView object, int index) {
    // Epoxy compares the current hashCode with the one recorded at addTo and reports the position
    // if they differ.
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", index);
  }

  public void onModelChangedBetweenAddAndBind(EpoxyViewHolder holder, StreamItemView object,
      int index) {
    validateStateHasNotChangedSinceAdded(
        "The model was changed between being added to the controller and being bound.", index);
  }

  @Override
  public StreamViewModel id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public StreamViewModel id(CharSequence key) {
    // The key goes to EpoxyModel.id(CharSequence), so it keys this model and is never bound to the
    // view.
    super.id(key);
    return this;
  }

  @Override
  public StreamViewModel model(StreamModel model) {
    if (model == null) {
      // Refused before the flag is set, so addTo still fails after a null attempt.
      throw new IllegalArgumentException("model cannot be null");
    }
    setFlags.set(0);
    onMutation();
    this.model = model;
    return this;
  }

  public void unbindModel(StreamItemView object) {
    super.unbind(object);
    // Clears the callback so a recycled view cannot run this row's action.
    object.setButtonClickListener(null);
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof StreamViewModel)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    StreamViewModel that = (StreamViewModel) o;
    if (model != null ? !model.equals(that.model) : that.model != null) {
      return false;
    }
    return (buttonClickListener == null) == (that.buttonClickListener == null);
  }

  @Override
  public int hashCode() {
    // 28629151 is 31 to the fifth power
    int result = super.hashCode() * 28629151;
    result = result + (model != null ? model.hashCode() : 0);
    // Example: super hash 1, model hash 4 and a callback set give (28629151 + 4) * 31 + 1 =
    // 887503806; larger values wrap in int arithmetic.
    result = 31 * result + (buttonClickListener != null ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    return "StreamViewModel_{"
        + "model_StreamModel" + "=" + model
        + "}" + super.toString();
  }
}
