/*
 * Runs the app's main tabbed screen: a ViewPager of page fragments from MainPagerAdapter, under an
 * action bar that holds a clip search view, a sport spinner and a clip-type spinner. When a tab is
 * selected, showPage sends analytics and then applyPageState, which shows or hides the action bar
 * controls for that kind of page and registers this activity as the page's listener. The selected
 * sport, clip type and page live in fields, are saved in onSaveInstanceState and are restored in
 * onCreate and onRestoreInstanceState. Changes to sport, clip type, login or search are pushed
 * into the pages held by the adapter. The menu controls exist only after onCreateOptionsMenu, so
 * that method applies the page state again for the restored page.
 */
package nl.pelvelor.sport1.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ProgressBar;

import com.valraro.framework.util.DeviceCheck;

import java.util.Collections;

import nl.pelvelor.sport1.R;
import nl.pelvelor.sport1.Sport1Application;
import nl.pelvelor.sport1.UserSession;
import nl.pelvelor.sport1.adapters.MainPagerAdapter;
import nl.pelvelor.sport1.analytics.AnalyticsTracker;
import nl.pelvelor.sport1.enums.Clips;
import nl.pelvelor.sport1.enums.Sport;
import nl.pelvelor.sport1.fragments.BasePageFragment;
import nl.pelvelor.sport1.fragments.ClipsFragment;
import nl.pelvelor.sport1.fragments.LoginListener;
import nl.pelvelor.sport1.fragments.NewsFragment;
import nl.pelvelor.sport1.fragments.OrderFragment;
import nl.pelvelor.sport1.fragments.PlainPageFragment;
import nl.pelvelor.sport1.fragments.TvGuideFragment;
import nl.pelvelor.sport1.fragments.WatchTvFragment;
import nl.pelvelor.sport1.util.TvGuideHelper;
import nl.pelvelor.sport1.views.AlwaysSelectSpinner;
import nl.pelvelor.sport1.views.PagerSlidingTabStrip;

/**
 * Receives events from its own spinners and search view, from list navigation, and from the pages
 * (PageListener) and login changes (LoginListener).
 */
public class MainActivity extends AppCompatActivity implements ActionBar.OnNavigationListener,
		SearchView.OnQueryTextListener, AdapterView.OnItemSelectedListener, BasePageFragment.PageListener, LoginListener {

	/**
	 * Sports with indexes corresponding to spinner index:
	 */
	private final static Sport[] sports = new Sport[] {
			Sport.SOCCER,
			Sport.MOTOR,
			Sport.GOLF,
			Sport.TENNIS,
			Sport.OTHER,
			Sport.MISSED };

	/**
	 * Clip types with indexes corresponding to spinner index:
	 */
	private final static Clips[] clipTypes = new Clips[] {
			Clips.RECENT,
			Clips.POPULAR };

	/**
	 * The pager and the tab strip are created in onCreate; the menu-backed fields below stay null
	 * until onCreateOptionsMenu runs.
	 */
	private PagerSlidingTabStrip tabStrip;
	private ViewPager viewPager;
	private MainPagerAdapter pagerAdapter;
	private View loadingView;

	private SearchView searchView;
	private MenuItem searchItem;

	private AlwaysSelectSpinner clipSpinner;
	private MenuItem clipMenuItem;
	private AlwaysSelectSpinner sportSpinner;
	private MenuItem sportMenuItem;

	/**
	 * Starts as the first entry of sports, or as the sport restored from saved state;
	 * setSelectedSport compares it by identity.
	 */
	private Sport selectedSport;
	/**
	 * Stays null until the clip spinner selects an item, state restores it, or getSelectedClips
	 * defaults it; while it is null no clip key is saved.
	 */
	private Clips selectedClips;

	/**
	 * Set only from saved state in onCreate, so on a fresh start it stays 0 and
	 * onCreateOptionsMenu applies the state of page 0.
	 */
	private int selectedPage;


	@Override
	protected void onCreate (final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView; requesting one after the
		// content is set throws.
		supportRequestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		setContentView(R.layout.activity_main);

		// set up view pager adapter and tab strip
		tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		viewPager = (ViewPager) findViewById(R.id.pager);
		pagerAdapter = new MainPagerAdapter(getSupportFragmentManager());
		viewPager.setAdapter(pagerAdapter);
		tabStrip.setViewPager(viewPager);
		// Only onPageSelected acts, so analytics and the action bar controls follow each tab
		// change, whether it comes from a swipe or a tap.
		tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrolled (final int position, final float positionOffset, final int positionOffsetPixels) {
				// not needed
			}

			@Override
			public void onPageSelected (final int position) {
				showPage(position);
			}

			@Override
			public void onPageScrollStateChanged (final int state) {
				// not needed
			}
		});

		loadingView = findViewById(R.id.loading);
		// Reads colorAccent from the theme (0 if it cannot be resolved) and recycles the
		// TypedArray right away; SRC_IN then tints the loading spinner in that colour while
		// keeping the drawable's shape.
		final TypedValue typedValue = new TypedValue();
		final TypedArray a = obtainStyledAttributes(typedValue.data, new int[] {
				R.attr.colorAccent
		});
		final int colorAccent = a.getColor(0, 0);
		a.recycle();
		((ProgressBar) loadingView.findViewById(R.id.include_progress_spinner)).getIndeterminateDrawable().setColorFilter(
				colorAccent,
				PorterDuff.Mode.SRC_IN);

		final ActionBar actionBar = getSupportActionBar();
		// The null check covers themes that provide no support action bar.
		if (actionBar != null) {
			actionBar.setElevation(0);

			actionBar.setDisplayShowTitleEnabled(false);
			actionBar.setDisplayShowHomeEnabled(true);
			actionBar.setDisplayUseLogoEnabled(true);
		}

		// check saved instance for previously selected sport:
		if (savedInstanceState != null && savedInstanceState.containsKey("state_selected_sport")) {
			// onSaveInstanceState always writes the sport and page keys together, so finding the
			// sport key is enough to read both; the sport is rebuilt from its stored value, not
			// from a spinner index.
			selectedSport = Sport.fromValue(savedInstanceState.getInt("state_selected_sport"));
			selectedPage = savedInstanceState.getInt("state_selected_page");
		} else {
			selectedSport = sports[0];
		}
	}

	/**
	 * Used for real page changes: it tracks the page and reconfigures the action bar controls for
	 * it.
	 */
	private void showPage (final int position) {
		final Fragment fragment = pagerAdapter.getFragment(position);
		trackPage(fragment, position);
		applyPageState((BasePageFragment) fragment);
	}

	/**
	 * Tracks the page without touching the action bar; onResume uses this because the controls
	 * were already set when the page was shown.
	 */
	private void updatePage (final int position) {
		final Fragment fragment = pagerAdapter.getFragment(position);
		trackPage(fragment, position);
	}

	/**
	 * Clips and news pages send the selected sport along with the page label; every page sends the
	 * label. Screen names are tracked only for the five fragment types below, so a
	 * PlainPageFragment, for example, sends the event but no screen.
	 */
	private void trackPage (final Fragment fragment, final int position) {
		// event tracking:
		if (fragment instanceof ClipsFragment || fragment instanceof NewsFragment) {
			AnalyticsTracker.getInstance().pushEvent("4",
								com.google.android.gms.b.c.a(
					"label",
					pagerAdapter.getPageLabel(position),
					"lvl2",
					getSelectedSport()));
		} else {
			AnalyticsTracker.getInstance().pushEvent("4",
					com.google.android.gms.b.c.a(
							"label",
							pagerAdapter.getPageLabel(position)));
		}

		// screen tracking:
		if (fragment instanceof ClipsFragment) {
			AnalyticsTracker.trackScreen(MainActivity.this, "Clips");
		} else if (fragment instanceof WatchTvFragment) {
			AnalyticsTracker.trackScreen(MainActivity.this, "TV Kijken");
		} else if (fragment instanceof TvGuideFragment) {
			AnalyticsTracker.trackScreen(MainActivity.this, "TV Gids");
		} else if (fragment instanceof NewsFragment) {
			AnalyticsTracker.trackScreen(MainActivity.this, "Nieuws");
		} else if (fragment instanceof OrderFragment) {
			AnalyticsTracker.trackScreen(MainActivity.this, "Bestel");
		}
	}

	/**
	 * The page must not be null, because the last step always calls setPageListener on it.
	 * Replacing the sport spinner's adapter resets its selection, so the clips and news branches
	 * read the current position first and restore it afterwards.
	 */
	private void applyPageState (final BasePageFragment page) {
		// apply visibility:
		if (page instanceof ClipsFragment) {

			// retain currently selected sport spinner value:
			final int spinnerIndex = sportSpinner.getSelectedItemPosition();
			setClipControlsVisible(true);
			setSearchVisible(true);
			setSportControlsVisible(true);
			fillSportSpinner();
			sportSpinner.setSelection(spinnerIndex);
		}
		else if (page instanceof WatchTvFragment || page instanceof OrderFragment || page instanceof PlainPageFragment) {
			setClipControlsVisible(false);
			setSearchVisible(false);
			setSportControlsVisible(false);
		}
		else if (page instanceof TvGuideFragment) {
			setClipControlsVisible(false);
			setSearchVisible(false);
			setSportControlsVisible(false);
			// The TV guide page hides all controls and also calls TvGuideHelper.prepare with this
			// activity.
			TvGuideHelper.prepare(this);
		}
		else if (page instanceof NewsFragment && sportSpinner != null) {
			int spinnerIndex = sportSpinner.getSelectedItemPosition();
			setClipControlsVisible(false);
			setSearchVisible(false);
			setSportControlsVisible(true);
			fillNewsSportSpinner();

			// fall back to the first entry when index 5 is selected:
			if(spinnerIndex == 5) {
				// Index 5 is Sport.MISSED in sports; on the news page the selection falls back to
				// position 0 instead.
				spinnerIndex = 0;
			}

			sportSpinner.setSelection(spinnerIndex);
		}

		page.setPageListener(this);
	}

	/**
	 * Positions in show_sports must match the order of sports, because onItemSelected maps a
	 * position straight to sports[position].
	 */
	private void fillSportSpinner () {
		final ArrayAdapter<String> spinnerAdapterClips = new ArrayAdapter<String>(
				this,
				R.layout.support_simple_spinner_dropdown_item,
				getResources().getStringArray(R.array.show_sports));
		sportSpinner.setAdapter(spinnerAdapterClips);
	}

	private void fillNewsSportSpinner() {
		final ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<>(
				this,
				R.layout.support_simple_spinner_dropdown_item,
				getResources().getStringArray(R.array.show_sports_news));
		sportSpinner.setAdapter(spinnerAdapter);
	}

	@Override
	public void onRestoreInstanceState (final Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);

		// This runs after onCreate, so the pager already exists; it jumps to the saved page
		// without a scroll animation.
		if (savedInstanceState.containsKey("state_selected_page")) {
			viewPager.setCurrentItem(savedInstanceState.getInt("state_selected_page"), false);
		}

		if (savedInstanceState.containsKey("state_selected_clips")) {
			// The stored int is used as an index into clipTypes, so a value outside 0..1 would
			// throw.
			selectedClips = clipTypes[savedInstanceState.getInt("state_selected_clips")];
		}
	}

	@Override
	public void onSaveInstanceState (final Bundle outState) {
		super.onSaveInstanceState(outState);

		outState.putInt("state_selected_sport", selectedSport.getValue());
		outState.putInt("state_selected_page", viewPager.getCurrentItem());
		// getValue is the clip spinner position, which is also the index in clipTypes.
		if (selectedClips != null) {
			// The key is written only when a clip type is set, which is why restoring it is
			// guarded by containsKey.
			outState.putInt("state_selected_clips", selectedClips.getValue());
		}
	}

	@Override
	public void onResume () {
		super.onResume();

		// refresh all pages when the session asks for it:
		if (UserSession.getInstance().isRefreshRequired()) {
			// When the session asks for a refresh, every page refreshes on resume; after that the
			// current page is tracked again.
			for (final BasePageFragment page : pagerAdapter.getPages()) {
				page.refresh();
			}
		}

		updatePage(viewPager.getCurrentItem());
	}

	@Override
	public void onPause () {
		super.onPause();
		// The user session is told about every pause of this activity.
		UserSession.getInstance().pause();
	}

	@Override
	public boolean onCreateOptionsMenu (final Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);

		// configure search view:
		searchItem = menu.findItem(R.id.menu_search);
		searchItem.setVisible(true);
		MenuItemCompat.setOnActionExpandListener(searchItem, searchListener);
		searchView = (SearchView) menu.findItem(R.id.menu_search).getActionView();
		searchView.setIconifiedByDefault(true);
		searchView.setOnQueryTextListener(this);
		searchView.setQueryHint("Clips zoeken");

		// configure sport mode spinner:
		sportMenuItem = menu.findItem(R.id.menu_sport_select);
		sportMenuItem.setVisible(true);
		sportSpinner = (AlwaysSelectSpinner) menu.findItem(R.id.menu_sport_select).getActionView();
		sportSpinner.setOnItemSelectedListener(this);
		if (selectedSport != null) {
			// The sport's value is used directly as the spinner position.
			sportSpinner.setSelection(selectedSport.getValue());
		}

		// configure clip mode spinner:
		clipMenuItem = menu.findItem(R.id.menu_clip_select);
		// The clip spinner starts hidden and is shown only on the clips page, and only when
		// DeviceCheck.isSupported passes.
		clipMenuItem.setVisible(false);
		clipSpinner = (AlwaysSelectSpinner) menu.findItem(R.id.menu_clip_select).getActionView();
		clipSpinner.setOnItemSelectedListener(this);
		if (selectedClips != null) {
			clipSpinner.setSelection(selectedClips.getValue());
		}

		// set initial visibility and state:
		if (viewPager.getCurrentItem() == pagerAdapter.getPosition(ClipsFragment.class)) {
			searchItem.setVisible(true);
			if (DeviceCheck.isSupported(this)) {
				clipMenuItem.setVisible(true);
			}
		}

		// current page could be restored from state before options menu was created
		// this forces all page state to be applied:
		final Fragment fragment = pagerAdapter.getFragment(selectedPage);
		trackPage(fragment, selectedPage);
		applyPageState((BasePageFragment) fragment);

		return true;
	}

	@Override
	public boolean onOptionsItemSelected (final MenuItem item) {
		boolean handled = false;
		switch (item.getItemId()) {
			case R.id.action_settings:
				AnalyticsTracker.getInstance().pushEvent("3");
				final Intent intent = new Intent(this, SettingsActivity.class);
				// 11223 is the request code that onActivityResult checks for a login change
				// reported by the settings screen.
				startActivityForResult(intent, 11223);
				handled = true;
				break;
			default:
				handled = super.onOptionsItemSelected(item);
		}

		return handled;
	}

	@Override
	public boolean onNavigationItemSelected (final int itemPosition, final long itemId) {
		// Passing true leaves the sport spinner where it is, because this call comes from list
		// navigation and not from the spinner.
		setSelectedSport(sports[itemPosition], true);

		AnalyticsTracker.getInstance().pushEvent("1",
				com.google.android.gms.b.c.a(
                "label",
                sports[itemPosition]));
		return true;
	}

	/**
	 * Any arguments are handed to the adapter before the page is selected, so the fragment can see
	 * them. The state is then applied directly, which also covers the case where the page is
	 * already current and no page-change event fires.
	 */
	public void openPage (final Class clazz, final Bundle bundle) {
		// pass extras to corresponding fragment:
		if (bundle != null) {
			pagerAdapter.setPageArguments(clazz, bundle);
		}

		// select corresponding page:
		final int currentItem = pagerAdapter.getPosition(clazz);
		viewPager.setCurrentItem(currentItem, true);

		// apply page state:
		applyPageState((BasePageFragment) pagerAdapter.getFragment(currentItem));
	}

	public Sport getSelectedSport () {
		return selectedSport;
	}

	/**
	 @param isSpinner
	 When set to false, the spinner adapter position is updated based on the
	 given value.
	 */
	public void setSelectedSport (final Sport sport, final boolean isSpinner) {
		// When the change does not come from the spinner, the spinner is moved to the sport's
		// index in sports. A sport that is not in sports leaves the spinner as it is but is still
		// stored.
		if (!isSpinner) {
			for (int i = 0; i < sports.length; i++) {
				if (sports[i] == sport) {
					sportSpinner.setSelection(i);
					break;
				}
			}
		}
		// The identity check means pages are notified only on a real change, so selecting the same
		// sport twice does nothing.
		if (sport != selectedSport) {
			selectedSport = sport;
			notifySportChanged();
		}
	}

	private void notifySportChanged () {
		// A null sport is stored but is never pushed to the pages.
		if (selectedSport != null) {
			// update fragments that are listening to sport changes:
			final BasePageFragment[] pages = pagerAdapter.getPages();
			for (final BasePageFragment page : pages) {
				page.setSport(selectedSport);
			}
		}
	}

	@Override
	public void onLoginChanged () {
		// After a login change, every page refreshes.
		final BasePageFragment[] pages = pagerAdapter.getPages();
		for (final BasePageFragment page : pages) {
			page.refresh();
		}
	}

	private final MenuItemCompat.OnActionExpandListener searchListener = new MenuItemCompat.OnActionExpandListener() {

		@Override
		public boolean onMenuItemActionExpand (final MenuItem item) {
			AnalyticsTracker.trackScreen(MainActivity.this, "Search");
			// Returning true lets the search item expand and collapse.
			return true;
		}

		@Override
		public boolean onMenuItemActionCollapse (final MenuItem item) {
			// clear and remove filter:
			for (final BasePageFragment page : pagerAdapter.getPages()) {
				if (page instanceof ClipsFragment) {
					((ClipsFragment) page).setSearchQuery("");
					break;
				}
			}
			return true;
		}
	};

	@Override
	protected void onActivityResult (int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The billing helper sees every activity result before the request codes are checked.
		Sport1Application.getInstance().getBillingHelper().handleActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case 11223:
				if (Activity.RESULT_OK == resultCode) {
					// refresh all, if user has logged in/out:
					if(data.getBooleanExtra("key_login_changed", false)) {
						for (final BasePageFragment page : pagerAdapter.getPages()) {
							page.refresh();
						}
					}
				}
				break;

			case 1:
				// called when a news item from the NewsDetailsActivity is selected:
				if (Activity.RESULT_OK == resultCode) {
					// Request code 1 carries a news item back as JSON; it is passed as an argument
					// to the news page, which is then opened.
					final String itemJson = data.getStringExtra("init_news_item_json");
					Bundle newsBundle = new Bundle(1);
					newsBundle.putString("init_news_item_json", itemJson);
					openPage(NewsFragment.class, newsBundle);
				}
				break;
		}
	}

	@Override
	public boolean onQueryTextSubmit (final String query) {
		// Clearing focus hides the keyboard. Returning false keeps the SearchView's default submit
		// handling; the query is also reported prefixed with "Clip ".
		searchView.clearFocus();
		searchClips(query);

		// search query tracking:
		final com.b.b.a.g searchEvent = new com.b.b.a.g("#clipSearch", Collections.singletonList("Clip " + query));
		com.b.b.a.a_2.a().a(searchEvent);

		return false;
	}

	@Override
	public boolean onQueryTextChange (final String newText) {
		return false;
	}

	/**
	 * Jumps to the clips page without animation, then sets the query only on a page whose class is
	 * exactly ClipsFragment, so subclasses are skipped. The return value is always false.
	 */
	private boolean searchClips (final String keywords) {
		final int currentItem = pagerAdapter.getPosition(ClipsFragment.class);
		viewPager.setCurrentItem(currentItem, false);

		BasePageFragment page = null;
		for (final BasePageFragment child : pagerAdapter.getPages()) {
			if (child.getClass().equals(ClipsFragment.class)) {
				page = child;
				break;
			}
		}

		if (page != null) {
			((ClipsFragment) page).setSearchQuery(keywords);
		}
		return false;
	}

	public void setClipControlsVisible (final boolean visible) {
		// This does nothing before the menu exists. The menu item is shown or hidden only on
		// supported devices, but the spinner view's visibility always follows the argument.
		if (clipMenuItem != null) {
			if(DeviceCheck.isSupported(this)) {
				clipMenuItem.setVisible(visible);
			}
			clipSpinner.setVisibility(visible ? View.VISIBLE : View.GONE);
		}
	}

	public void setSearchVisible (final boolean visible) {
		// Both the menu item and its action view are toggled; until the menu is created this does
		// nothing.
		if (searchItem != null) {
			searchItem.setVisible(visible);
			searchView.setVisibility(visible ? View.VISIBLE : View.GONE);
		}
	}

	public void setSportControlsVisible (final boolean visible) {
		if (sportMenuItem != null) {
			sportMenuItem.setVisible(visible);
			sportSpinner.setVisibility(visible ? View.VISIBLE : View.GONE);
		}
	}

	public void setLoadingVisible (final boolean visible) {
		loadingView.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onItemSelected (final AdapterView<?> parent, final View view, final int position, final long id) {
		// Sport positions map onto sports, whichever list the spinner shows. The event is sent
		// only when the sport actually changes, and passing true keeps setSelectedSport from
		// moving the spinner back.
		if (parent == sportSpinner) {
			// sport item tracking:
			if(!selectedSport.equals(sports[position])) {
				AnalyticsTracker.getInstance().pushEvent("1",
						com.google.android.gms.b.c.a(
						"label",
						sports[position]));
			}
			setSelectedSport(sports[position], true);
		} else if (parent == clipSpinner) {
			// update fragments that are listening to "clips" changes:
			selectedClips = clipTypes[position];
			for (final BasePageFragment page : pagerAdapter.getPages()) {
				if (page instanceof ClipsFragment) {
					((ClipsFragment) page).setClipType(clipTypes[position]);
				}
			}
		}
	}

	@Override
	public void onNothingSelected (final AdapterView<?> parent) {
		// re-apply the current clip type to the clips fragment:
		for (final BasePageFragment page : pagerAdapter.getPages()) {
			if (page instanceof ClipsFragment) {
				((ClipsFragment) page).setClipType(selectedClips);
			}
		}
	}

	public Clips getSelectedClips () {
		// On unsupported devices the clip spinner is never shown, so the value lazily defaults to
		// RECENT; on supported devices it can be null until the user picks a type.
		if (selectedClips == null && !DeviceCheck.isSupported(this)) {
			selectedClips = Clips.RECENT;
		}
		return selectedClips;
	}

	@Override
	public void onBackPressed () {
		// The session is marked inactive before the default back handling finishes the activity.
		UserSession.getInstance().setActive(false);
		super.onBackPressed();
	}
}
