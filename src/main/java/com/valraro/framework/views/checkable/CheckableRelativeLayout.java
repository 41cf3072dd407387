/*
 * A RelativeLayout that keeps its own checked flag for the Checkable interface and copies every
 * change into the view's selected state, so anything styled by selection follows the check.
 */
package com.valraro.framework.views.checkable;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.RelativeLayout;

public class CheckableRelativeLayout extends RelativeLayout implements Checkable {

    /**
     * Sole source for isChecked; the selected state is only a mirror written by the two methods
     * below.
     */
    private boolean checked;

    public CheckableRelativeLayout(final Context context) {
        super(context);
    }

    public CheckableRelativeLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB) public CheckableRelativeLayout(final Context context, final AttributeSet attrs,
        final int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void setChecked(final boolean checked) {
        this.checked = checked;
        // Selectors keyed on state_selected redraw to match the flag, since this layout has no
        // checked drawable state of its own.
        setSelected(checked);
    }

    @Override
    public void toggle() {
        checked = !checked;
        setSelected(checked);
    }
}
