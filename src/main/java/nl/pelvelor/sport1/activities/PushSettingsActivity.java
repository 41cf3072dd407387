/*
 * Loads the push notification settings from the web service and then steps through three screens:
 * main, sub and detail. On each resume CastAvailability is checked; when it reports availability
 * at once the settings load, otherwise its callback either loads them or finishes the activity.
 * While loading, a progress/error layout fills the content view, and the settings callback either
 * shows the error text or stores the settings in PushSettingsManager and shows the main fragment.
 * currentStep records the screen (0 for loading or main, 1 for sub, 2 for detail) and decides what
 * back does.
 */
package nl.pelvelor.sport1.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.valraro.tfchromecast.util.CastAvailability;

import nl.pelvelor.sport1.R;
import nl.pelvelor.sport1.Sport1Application;
import nl.pelvelor.sport1.UserSession;
import nl.pelvelor.sport1.fragments.PushSettingsDetailFragment;
import nl.pelvelor.sport1.fragments.PushSettingsMainFragment;
import nl.pelvelor.sport1.fragments.PushSettingsSubFragment;
import nl.pelvelor.sport1.fragments.ScreenNavigator;
import nl.pelvelor.sport1.pojos.ServerResponse;
import nl.pelvelor.sport1.pojos.push.PushSettings;
import nl.pelvelor.sport1.push.PushSettingsManager;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class PushSettingsActivity extends AppCompatActivity implements ScreenNavigator {
	private FrameLayout container;
	private int currentStep;

	@Override
	protected void onCreate (final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().hide();
		// The content frame hosts both the inflated progress/error layout and the fragments, which
		// replace the same android.R.id.content.
		container = (FrameLayout) findViewById(android.R.id.content);
	}

	@Override
	public void onResume () {
		super.onResume();
		final boolean connected = CastAvailability.check(this, new com.google.android.gms.c.a_2() {
			@Override
			public void a (final com.google.android.gms.c.b_2 result) {
				if (result.b()) {
					loadPushSettings();
				} else {
					finish();
				}
			}
		});
		// When the check returns true the settings load here; otherwise they load, or the activity
		// finishes, only through the callback.
		if (connected) {
			loadPushSettings();
		}
	}

	public void loadPushSettings () {
		// The progress/error layout replaces the content, and the callbacks switch it to the error
		// text or to the main fragment. From either, back leaves the activity.
		currentStep = 0;
		container.removeAllViews();
		getLayoutInflater().inflate(R.layout.push_progress_error, container, true);
		final String deviceKey = UserSession.getInstance().getToken();
		// Without a stored token, the request is sent without the user id and key.
		if (TextUtils.isEmpty(deviceKey)) {
			Sport1Application.getInstance().getWebService().pushSettings(settingsCallback);
		} else {
			Sport1Application.getInstance().getWebService().pushSettings(UserSession.getInstance().getUserId(),
					deviceKey,
					settingsCallback);
		}
	}

	@Override
	public void showScreen (final int step) {
		// Only steps 1 and 2 are handled; other values change neither the screen nor currentStep.
		if (1 == step) {
			getFragmentManager().beginTransaction().replace(android.R.id.content, new PushSettingsSubFragment()).commit();
			currentStep = 1;
		} else if (2 == step) {
			getFragmentManager().beginTransaction().replace(android.R.id.content, new PushSettingsDetailFragment()).commit();
			currentStep = 2;
		}
	}

	private final Callback<ServerResponse<PushSettings>> settingsCallback = new Callback<ServerResponse<PushSettings>>() {

		@Override
		public void success (final ServerResponse<PushSettings> pushSettingsServerResponse, final Response response) {
			// A non-200 code or an empty body is treated like a network failure: the error text
			// shows and the progress spinner hides.
			if (pushSettingsServerResponse.responseCode != 200 || pushSettingsServerResponse.responseObject == null) {
				b.a.a_2.c("Error loading push settings");
				container.findViewById(R.id.push_error_text).setVisibility(View.VISIBLE);
				container.findViewById(R.id.push_progress).setVisibility(View.GONE);
			} else {
				// The inflated progress/error views are removed before the main fragment takes the
				// content frame.
				container.removeAllViews();
				currentStep = 0;
				PushSettingsManager.getInstance().setPushSettings(pushSettingsServerResponse.responseObject);
				// The response may arrive after onSaveInstanceState, where a plain commit throws.
				getFragmentManager().beginTransaction().replace(android.R.id.content, new PushSettingsMainFragment()).commitAllowingStateLoss();
			}
		}

		@Override
		public void failure (final RetrofitError error) {
			b.a.a_2.b(error, "Error loading push settings");
			container.findViewById(R.id.push_error_text).setVisibility(View.VISIBLE);
			container.findViewById(R.id.push_progress).setVisibility(View.GONE);
		}
	};

	@Override
	public void onBackPressed () {
		// From the main screen back leaves, from the sub screen it reloads the settings and
		// returns to main, and from the detail screen it returns to the sub screen and clears the
		// selection in PushSettingsManager.
		if (currentStep == 0) {
			super.onBackPressed();
		} else if (1 == currentStep) {
			loadPushSettings();
		} else if (2 == currentStep) {
			getFragmentManager().beginTransaction().replace(android.R.id.content, new PushSettingsSubFragment()).commit();
			currentStep = 1;
			PushSettingsManager.getInstance().resetSelection();
		}
	}
}
