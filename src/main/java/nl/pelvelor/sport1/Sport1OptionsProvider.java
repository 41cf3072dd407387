/*
 * Supplies the Cast options base class with the activity to open and the receiver id to use.
 */
package nl.pelvelor.sport1;

import com.valraro.tfchromecast.provider.BaseCastOptionsProvider;

public class Sport1OptionsProvider extends BaseCastOptionsProvider {

    @Override
    protected String getTargetActivityClassName() {
        return "nl.pelvelor.sport1.activities.LiveVideoPlayerActivity";
    }

    @Override
    protected String getReceiverId() {
        return "YOUR_CAST_RECEIVER_APP_ID";
    }

}
