package nl.pelvelor.sport1.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import nl.pelvelor.sport1.R;
import nl.pelvelor.sport1.Sport1Application;
import nl.pelvelor.sport1.UserSession;
import nl.pelvelor.sport1.net.WebCookies;
import nl.pelvelor.sport1.pojos.Logout;
import nl.pelvelor.sport1.pojos.ServerResponse;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class WebLogoutActivity extends AppCompatActivity {
	private View spinner;
	private WebView webView;
	private boolean pageLoaded;
	private AlertDialog errorDialog;
	/**
	 * Held in a field so onCreate can attach it; it reads spinner and webView, which onCreate
	 * assigns before any page is loaded.
	 */
	private WebViewClient webViewClient = new WebViewClient() {

		@Override
		public boolean shouldOverrideUrlLoading( WebView view, String url ) {
			if ( url.startsWith( "sport1://" ) ) { 
				if ( url.contains( "logoutfinished" ) ) {
					Intent lResult = new Intent();
					lResult.putExtra( "key_login_changed", true );
					setResult( Activity.RESULT_OK, lResult );
					finish();
				}
			}
			// Returns false in every case, so the WebView keeps handling each URL itself,
			// including the one that triggered finish.
			return false;
		}

		@Override
		public void onPageFinished( WebView view, String url ) {
			// Only the first finished page fades the WebView in and the spinner out; later loads
			// leave both as they are.
			if ( !pageLoaded ) {
				pageLoaded = true;
				webView.animate().alpha( 1.0f );
				spinner.animate().alpha( 0.0f );
			}
		}

		@Override
		public void onReceivedError( WebView view, int errorCode, String description, String failingUrl ) {
			b.a.a_2.c( "Error receiving from %s ,reason: %d-%s", failingUrl, errorCode, description );
			super.onReceivedError( view, errorCode, description, failingUrl );
		}
	};

	@Override
	protected void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );

		setContentView( R.layout.activity_web_logout );
		ActionBar lSupportActionBar = getSupportActionBar();

		lSupportActionBar.setDisplayShowTitleEnabled( false );
		lSupportActionBar.setHomeButtonEnabled( true );
		lSupportActionBar.setDisplayHomeAsUpEnabled( true );
		lSupportActionBar.setDisplayShowHomeEnabled( true );
		lSupportActionBar.setDisplayUseLogoEnabled( true );

		spinner = findViewById( R.id.activity_web_logout_spinner );
		webView = (WebView) findViewById( R.id.activity_web_logout_webview );
		webView.setAlpha( 0 );
		webView.setWebViewClient( webViewClient );

		webView.getSettings().setJavaScriptEnabled( true );

		// The request starts in onCreate, so each new instance of the activity sends its own
		// logout call.
		Sport1Application.getInstance().getWebService().logout( UserSession.getInstance().getAccessToken(),
				new Callback<ServerResponse<Logout>>() {

					@Override
					public void success( ServerResponse<Logout> response, Response rawResponse ) {
						handleResponse( response, rawResponse );
					}

					private void handleResponse( ServerResponse<Logout> response, Response rawResponse ) {
						// Session state and cookies are cleared only on a 200 reply; any other
						// code, or a network failure, keeps the user logged in and shows the
						// error.
						if ( response.responseCode == 200 ) {
							UserSession.getInstance().setLoggedIn( false );
							UserSession.getInstance().setSessionToken( null );
							UserSession.getInstance().setAutoLogin( false );
							UserSession.getInstance().setCredentials( null, null );
							WebCookies.clearCookies( WebLogoutActivity.this, null );
							// The server-supplied URL starts the web logout, whose redirect to
							// logoutfinished ends the screen.
							webView.loadUrl( response.responseObject.url );
						} else {
							showError();
						}
					}

					@Override
					public void failure( RetrofitError error ) {
						showError();

					}
				} );
	}

	@Override
	protected void onPause() {
		super.onPause();
		dismissDialog();
	}

	private void showError() {
		if ( isFinishing() || isDestroyed() ) {
			// The screen was left while the request was pending, so there is no window for a dialog.
			return;
		}
		// Hides the spinner, since no page will load after a failed request.
		spinner.animate().alpha( 0 );
		if ( errorDialog == null ) {
			AlertDialog.Builder lBuilder = new AlertDialog.Builder( this );
			lBuilder.setMessage( R.string.account_myaccount_logout_error ).setNegativeButton( android.R.string.ok,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick( DialogInterface dialog, int which ) {
							dismissDialog();
							// Closes without calling setResult, so the caller receives no
							// login-changed flag.
							finish();
						}
					} ).setTitle( R.string.account_myaccount_logout );

			errorDialog = lBuilder.create();
		}
		errorDialog.show();
	}

	private void dismissDialog() {
		if ( errorDialog != null ) {
			errorDialog.dismiss();
			// Clearing the field lets the next showError build a new dialog.
			errorDialog = null;
		}
	}

	@Override
	public boolean onOptionsItemSelected( MenuItem item ) {
		onBackPressed();
		return true;
	}

}
