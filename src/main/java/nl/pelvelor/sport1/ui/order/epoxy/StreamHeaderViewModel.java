/*
 * Represents a title row for an Epoxy controller, holding one string and passing it to a TitleView
 * that buildView creates in code at full width. title is the only setter; it refuses null and must
 * run before addTo, which otherwise throws. A diff bind against a previous StreamHeaderViewModel
 * calls setTitle only when the text differs. equals and hashCode depend on the title plus the base
 * model's state. No listener is held, so unbinding leaves the view unchanged.
 */
package nl.pelvelor.sport1.ui.order.epoxy;

import android.view.ViewGroup;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;

import java.util.BitSet;

public class StreamHeaderViewModel extends EpoxyModel<TitleView>
    implements GeneratedModel<TitleView>, StreamHeaderViewModelBuilder {

  /**
   * Bit 0 marks that title() has run; addTo requires it.
   */
  private final BitSet setFlags = new BitSet(1);
  private String title;

  @Override
  public void handlePreBind(EpoxyViewHolder holder, TitleView object, int position) {
    // Reports a title change made after addTo but before binding.
    onModelChangedBetweenAddAndBind(holder, object, position);
  }

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    addWithDebugValidation(controller);
    // title() refuses null, so a row past this check always carries non-null text.
    if (!setFlags.get(0)) {
      throw new IllegalStateException("A value is required for setTitle");
    }
  }

  @Override
  public void bind(TitleView object) {
    bindModel(object);
  }

  @Override
  public void bind(TitleView object, EpoxyModel previousModel) {
    bindModelWithDiff(object, previousModel);
  }

  @Override
  protected int getDefaultLayout() {
    // Views are built only in buildView, so no layout id is ever needed.
    throw new UnsupportedOperationException(
        "Layout resources are unsupported for views created programmatically.");
  }

  @Override
  public int getSpanSize(int width, int height, int position) {
    // Gives back the total span count Epoxy passes first, so the header takes a full grid line.
    return width;
  }

  @Override
  protected int getViewType() {
    // 0 in place of a layout id, since this view has no layout resource.
    return 0;
  }

  @Override
  public void unbind(TitleView object) {
    unbindModel(object);
  }

  public void bindModel(TitleView object) {
    super.bind(object);
    object.setTitle(title);
  }

  @Override
  public void handlePostBind(TitleView view, int position) {
    // Reports a title change made during binding.
    onModelChangedDuringBind(view, position);
  }

  public void bindModelWithDiff(TitleView object, EpoxyModel previousModel) {
    // With a model of another class there is nothing to compare, so the title is always set.
    if (!(previousModel instanceof StreamHeaderViewModel)) {
      bindModel(object);
      return;
    }
    StreamHeaderViewModel that = (StreamHeaderViewModel) previousModel;
    super.bind(object);
    // Null-safe check; equal text skips setTitle and the view is left untouched.
    if (title != null ? !title.equals(that.title) : that.title != null) {
      object.setTitle(title);
    }
  }

  @Override
  public TitleView buildView(ViewGroup parent) {
    TitleView v = new TitleView(parent.getContext());
    v.setLayoutParams(
        new ViewGroup.MarginLayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    return v;
  }

  public void onModelChangedDuringBind(TitleView object, int index) {
    // Epoxy compares the current hashCode with the one recorded at addTo and reports the index on
    // mismatch.
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", index);
  }

  public void onModelChangedBetweenAddAndBind(EpoxyViewHolder holder, TitleView object,
      int index) {
    validateStateHasNotChangedSinceAdded(
        "The model was changed between being added to the controller and being bound.", index);
  }

  @Override
  public StreamHeaderViewModel id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public StreamHeaderViewModel ids(Number... numbers) {
    super.id(numbers);
    return this;
  }

  @Override
  public StreamHeaderViewModel title(String title) {
    if (title == null) {
      // Thrown before the flag or onMutation, so the model stays unchanged and still unset.
      throw new IllegalArgumentException("title cannot be null");
    }
    setFlags.set(0);
    // Lets Epoxy detect a title change on a model already added to a controller.
    onMutation();
    this.title = title;
    return this;
  }

  public void unbindModel(TitleView object) {
    super.unbind(object);
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof StreamHeaderViewModel)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    StreamHeaderViewModel that = (StreamHeaderViewModel) o;
    if (title != null ? !title.equals(that.title) : that.title != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // 28629151 is 31 to the fifth power
    int result = super.hashCode() * 28629151;
    // Example: super hash 1 and title hash 5 give 28629151 + 5 = 28629156; larger products wrap in
    // int arithmetic.
    result = result + (title != null ? title.hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "StreamHeaderViewModel_{"
        + "title_String" + "=" + title
        + "}" + super.toString();
  }
}
