/*
 * Reports to analytics how far a horizontal scroll view has been swiped. On each overScrollBy
 * call, the scroll position passed in is compared against fixed fractions of the scroll range, and
 * each fraction reached for the first time sends one event under the configured key. The reached
 * flags live in a per-instance map that is never reset, so each milestone fires at most once per
 * view.
 */
package nl.pelvelor.sport1.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

import com.google.android.gms.b.c;

import java.util.HashMap;
import java.util.Map;

import nl.pelvelor.sport1.tracking.AnalyticsTracker;

public class TrackableHorizontalScrollView extends HorizontalScrollView {

    /**
     * While this is null or empty nothing is tracked or flagged, so milestones passed before
     * setAnalyticsKey can still fire later.
     */
    private String analyticsKey;
    private Map<Double, Boolean> scrollMilestones;

    public TrackableHorizontalScrollView(Context context) {
        super(context);
        initMilestones();
    }

    public TrackableHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initMilestones();
    }

    public TrackableHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initMilestones();
    }

    // Fractions of the horizontal scroll range that are each tracked once
    private void initMilestones() {
        scrollMilestones = new HashMap<>();
        scrollMilestones.put(0.25d, false);
        scrollMilestones.put(0.50d, false);
        scrollMilestones.put(0.75d, false);
        scrollMilestones.put(1.00d, false);
    }

    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        if (!TextUtils.isEmpty(analyticsKey)) {
            for (Map.Entry<Double, Boolean> scrollMilestone : scrollMilestones.entrySet()) {
                Boolean hasSendTrackable = scrollMilestone.getValue();
                // Example: with scrollRangeX 1000 and scrollX 600, the 0.25 and 0.50 milestones
                // both fire in one call, in HashMap order.
                if (!hasSendTrackable && scrollX >= scrollMilestone.getKey() * scrollRangeX) {
                    scrollMilestone.setValue(true);
                    // The label comes from the double key, so 0.25 becomes "25.0%".
                    AnalyticsTracker.getInstance().trackEvent(analyticsKey, c.a(new Object[]{"swiped", scrollMilestone.getKey() * 100 + "%"}));
                }
            }
        }

        // Tracking never changes scrolling, since the call is always passed on unchanged.
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
    }

    public void setAnalyticsKey(String analyticsKey) {
        this.analyticsKey = analyticsKey;
    }
}
