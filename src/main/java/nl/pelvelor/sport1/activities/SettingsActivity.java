/*
 * Hosts the settings screen: a SettingsFragment in the content view, with SettingsSubFragment
 * pushed onto the back stack by showScreen(1). loginChanged is set by onLoginChanged or by a
 * request-code-2 result. When back finally leaves, it is returned under "key_login_changed" with
 * RESULT_OK, and MainActivity then refreshes its pages. Any options item acts as back.
 */
package nl.pelvelor.sport1.activities;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import nl.pelvelor.sport1.Sport1Application;
import nl.pelvelor.sport1.fragments.LoginListener;
import nl.pelvelor.sport1.fragments.ScreenNavigator;
import nl.pelvelor.sport1.fragments.SettingsFragment;
import nl.pelvelor.sport1.fragments.SettingsSubFragment;

public class SettingsActivity extends AppCompatActivity implements LoginListener, ScreenNavigator {
	/**
	 * Once set to true it stays true, so a login change anywhere during this visit is reported on
	 * exit.
	 */
	public boolean loginChanged;

	@Override
	protected void onCreate (final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().hide();
	}

	@Override
	public void showScreen (final int which) {
		switch (which) {
			case 1:
				final FragmentTransaction ft = getFragmentManager().beginTransaction();
				ft.replace(android.R.id.content, new SettingsSubFragment());
				// The back stack entry lets back return from the sub screen to the settings
				// screen.
				ft.addToBackStack(null);
				ft.commit();
				break;

			default:
				break;
		}
	}

	@Override
	public void onLoginChanged () {
		// A fresh settings fragment replaces the current content, so it is rebuilt after the login
		// change.
		showSettingsFragment();
		loginChanged = true;
	}

	@Override
	public void onResume () {
		super.onResume();
		// A new settings fragment replaces the content on every resume, unless the sub screen is
		// shown, whose back stack entry returns to the settings screen.
		if (getFragmentManager().getBackStackEntryCount() == 0) {
			// This also runs on the first resume, which is where the initial settings fragment is
			// created.
			showSettingsFragment();
		}
	}

	@Override
	public boolean onOptionsItemSelected (final MenuItem item) {
		onBackPressed();
		return true;
	}

	public void showSettingsFragment () {
		final SettingsFragment f = new SettingsFragment();
		getFragmentManager().beginTransaction().replace(android.R.id.content, f).commit();
	}

	@Override
	public void onBackPressed () {
		// Back pops the sub screen while one is stacked; only from the bottom screen does it
		// return the result and finish.
		if (getFragmentManager().getBackStackEntryCount() > 0) {
			getFragmentManager().popBackStack();
		} else {
			final Intent result = new Intent();
			result.putExtra("key_login_changed", loginChanged);
			setResult(RESULT_OK, result);
			finish();
		}
	}

	@Override
	public void onDestroy () {
		super.onDestroy();
	}

	@Override
	protected void onActivityResult (final int requestCode, final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Sport1Application.getInstance().getBillingHelper().handleActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case 2:
				// Request code 2 sets the flag only when the result reports a login change.
				if (Activity.RESULT_OK == resultCode && data.getBooleanExtra("key_login_changed", false)) {
					loginChanged = true;
				}
				break;
		}
	}
}
