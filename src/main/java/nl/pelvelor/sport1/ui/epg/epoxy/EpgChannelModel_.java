/*
 * Extends EpgChannelModel with chainable setters. Each setter calls onMutation and then passes its
 * value to a differently named parent setter, so Epoxy can reject a change made after the model
 * was added to a controller. addTo adds the model and lets Epoxy note its hash. handlePreBind and
 * handlePostBind then check that hash before and after binding. equals and hashCode decide when
 * Epoxy treats two rows as different, and the click listener counts only by whether one is
 * present.
 */
package nl.pelvelor.sport1.ui.epg.epoxy;

import android.view.ViewParent;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;

import java.util.List;

/**
 * Epoxy model for an EPG channel row that marks itself as mutated whenever one of its values changes.
 */
public class EpgChannelModel_ extends EpgChannelModel
        implements GeneratedModel<EpgChannelModel.Holder>, EpgChannelModelBuilder {

    /**
     * Runs just before binding: Epoxy compares the current hashCode with the one noted in addTo,
     * so a setter called after the model was added is reported here together with its adapter
     * position.
     */
    @Override
    public void handlePreBind(EpoxyViewHolder controller, EpgChannelModel.Holder holder, int position) {
        validateStateHasNotChangedSinceAdded(
                "The model was changed between being added to the controller and being bound.", position);
    }

    @Override
    protected EpgChannelModel.Holder createNewHolder(ViewParent parent) {
        return new EpgChannelModel.Holder();
    }

    /**
     * onMutation runs before the value is stored, so a change to a model that is already added is
     * caught before it takes effect; the raw list ends up in the parent's data field, which equals
     * and hashCode compare.
     */
    @Override
    public EpgChannelModel_
    setEpgItemModels(List epgItemModels) {
        onMutation();
        super.setData(epgItemModels);
        return this;
    }

    @Override
    public void handlePostBind(EpgChannelModel.Holder holder, int position) {
        validateStateHasNotChangedSinceAdded(
                "The model was changed during the bind call.", position);
    }

    /**
     * super.addTo must come first because it adds the model to the controller;
     * addWithDebugValidation then notes the hash that the bind checks compare against.
     */
    @Override
    public void addTo(EpoxyController controller) {
        super.addTo(controller);
        addWithDebugValidation(controller);
    }

    @Override
    public EpgChannelModel_ id(long id) {
        super.id(id);
        return this;
    }

    /**
     * Epoxy folds the numbers into one long id; this model is returned instead of the parent type
     * so calls can still be chained.
     */
    @Override
    public EpgChannelModel_
    id(Number... ids) {
        super.id(ids);
        return this;
    }

    /**
     * The channel title is stored as the subtitle, so equals, hashCode and toString read it back
     * through getSubtitle.
     */
    @Override
    public EpgChannelModel_
    setEpgChannelTitle(String epgChannelTitle) {
        onMutation();
        super.setSubtitle(epgChannelTitle);
        return this;
    }

    /**
     * Only a change between null and non-null alters equals, so replacing one listener with
     * another does not by itself make Epoxy rebind the row.
     */
    @Override
    public EpgChannelModel_
    setListener(EpgItemController.ItemClickListener listener) {
        onMutation();
        super.setClickListener(listener);
        return this;
    }

    /**
     * The text is stored as the title, the first field hashCode folds in.
     */
    @Override
    public EpgChannelModel_
    setText(String text) {
        onMutation();
        super.setTitle(text);
        return this;
    }

    @Override
    public void unbind(EpgChannelModel.Holder holder) {
        super.unbind(holder);
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof EpgChannelModel_)) return false;
        if (!super.equals(o)) return false;
        EpgChannelModel_ that = (EpgChannelModel_) o;
        // Each field comparison is null-safe: two nulls match, and a null never matches a non-null
        // value.
        if (getTitle() != null ? !getTitle().equals(that.getTitle()) : that.getTitle() != null) {
            return false;
        }
        if (getImageUrl() != null ? !getImageUrl().equals(that.getImageUrl()) : that.getImageUrl() != null) {
            return false;
        }
        if (getSubtitle() != null ? !getSubtitle().equals(that.getSubtitle()) : that.getSubtitle() != null) {
            return false;
        }
        if (getData() != null ? !getData().equals(that.getData()) : that.getData() != null) {
            return false;
        }
        // The listener is compared by presence only, so two rows with different listener objects
        // still count as equal.
        if ((getClickListener() == null) != (that.getClickListener() == null)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // 28629151 is 31^5; the listener only counts as set or not set
        int result = super.hashCode() * 28629151;
        // Each later field is folded in as 31 * result + value, and int overflow simply wraps; a
        // null field adds 0, so a null title and a title whose hashCode is 0 hash the same even
        // though equals tells them apart.
        result = result + (getTitle() != null ? getTitle().hashCode() : 0);
        result = 31 * result + (getImageUrl() != null ? getImageUrl().hashCode() : 0);
        result = 31 * result + (getSubtitle() != null ? getSubtitle().hashCode() : 0);
        result = 31 * result + (getData() != null ? getData().hashCode() : 0);
        result = 31 * result + (getClickListener() != null ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        // The labels use the builder names (text, epgChannelTitle, epgItemModels, listener), but
        // the values come from getTitle, getSubtitle, getData and getClickListener, followed by
        // the parent's own string.
        return "EpgChannelView_{" +
                "text=" + getTitle() +
                ", imageUrl=" + getImageUrl() +
                ", epgChannelTitle=" + getSubtitle() +
                ", epgItemModels=" + getData() +
                ", listener=" + getClickListener() +
                "}" + super.toString();
    }
}
