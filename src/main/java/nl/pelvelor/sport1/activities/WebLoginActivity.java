package nl.pelvelor.sport1.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.webkit.HttpAuthHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import nl.pelvelor.sport1.R;
import nl.pelvelor.sport1.Sport1Application;
import nl.pelvelor.sport1.UserSession;
import nl.pelvelor.sport1.pojos.ContentIndex;
import nl.pelvelor.sport1.pojos.ServerResponse;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class WebLoginActivity extends AppCompatActivity {
	/**
	 * Intent extra key for the URL loaded into the WebView on creation; a missing extra makes
	 * getStringExtra pass null to loadUrl.
	 */
	public static String extraUrl = "extra_url";
	/**
	 * Created lazily by showError and reset to null by dismissDialog, so at most one dialog
	 * instance is held at a time.
	 */
	private AlertDialog mErrorDialog;
	/**
	 * Set on the first onPageFinished so the WebView fade-in runs once, not on every later page.
	 */
	private boolean mPageLoaded;

	@Override
	protected void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );

		setContentView( R.layout.activity_web_login );
		getSupportActionBar().setDisplayShowHomeEnabled( true );
		getSupportActionBar().setHomeButtonEnabled( true );
		getSupportActionBar().setDisplayHomeAsUpEnabled( true );

		final View lSpinner = findViewById( R.id.activity_web_login_spinner );

		final WebView lWebView = (WebView) findViewById( R.id.activity_web_login_webview );
		lWebView.setAlpha( 0 );

		lWebView.setWebViewClient( new WebViewClient() {

			@Override
			public void onReceivedHttpAuthRequest( WebView view, HttpAuthHandler handler, String host, String realm ) {
				super.onReceivedHttpAuthRequest( view, handler, host, realm );
			}

			@Override
			public boolean shouldOverrideUrlLoading( WebView view, String url ) {
				boolean lResult = false;
				// Custom-scheme URLs report the login outcome, and every one of them returns true
				// so the WebView never tries to open it.
				if ( url.startsWith( "sport1://" ) ) { 
					if ( url.contains( "loginfailed" ) ) {
						lWebView.setVisibility( View.GONE );
					} else if ( splitLoginFinishedUrl( url ) == null ) {
						showError( getString( R.string.account_login_error ) );
					} else {
						// the two credential parts follow the "loginfinished/" segment
						String[] lSplit = splitLoginFinishedUrl( url );
						UserSession.getInstance().setCredentials( lSplit[1], lSplit[2] );
						Sport1Application.getInstance().getAlternateWebService().contentIndex(
								UserSession.getInstance().getAccessToken(), new Callback<ServerResponse<ContentIndex>>() {

									@Override
									public void success( ServerResponse<ContentIndex> response, Response rawResponse ) {
										handleResponse( response, rawResponse );
									}

									private void handleResponse( ServerResponse<ContentIndex> response, Response rawResponse ) {
										// Any code other than 200 leaves the content index unset,
										// but the screen still finishes because the credentials
										// are already stored.
										if ( response.responseCode == 200 ) {
											UserSession.getInstance().setContentIndex( response.responseObject );
										}
										finish();
									}

									@Override
									public void failure( RetrofitError error ) {
										// Rolls back the credentials set above, so a failed index
										// request leaves no half-logged-in session behind.
										UserSession.getInstance().setLoggedIn( false );
										UserSession.getInstance().setCredentials( null, null );
										UserSession.getInstance().setSessionToken( null );
										showError( getString( R.string.account_login_error ) );
									}

								} );
					}
					lResult = true; // true -> cancel traversing to the url
				}
				return lResult;
			}

			@Override
			public void onPageStarted( WebView view, String url, Bitmap favicon ) {
				lSpinner.clearAnimation();
				lSpinner.animate().alpha( 1.0f );
			}

			@Override
			public void onPageFinished( WebView view, String url ) {
				if ( !mPageLoaded ) {
					mPageLoaded = true;
					lWebView.animate().alpha( 1.0f );
				}
				lSpinner.clearAnimation();
				lSpinner.animate().alpha( 0.0f );
			}

			@Override
			public void onReceivedError( WebView view, int errorCode, String description, String failingUrl ) {
				b.a.a_2.c( "Error receiving from %s, reason: %d %s",
						failingUrl, errorCode, description );
				// The numeric WebView error code is appended on its own line of the message.
				showError( getString( R.string.account_login_error ) + "\n" + errorCode );
				super.onReceivedError( view, errorCode, description, failingUrl );
			}

		} );

		lWebView.getSettings().setJavaScriptEnabled( true );
		lWebView.loadUrl( getIntent().getStringExtra( extraUrl ) );
	}

	@Override
	public boolean onOptionsItemSelected( MenuItem item ) {
		onBackPressed();
		return true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		dismissDialog();
	}

	private void showError( String message ) {
		// A finishing or destroyed activity has no window to attach a dialog to, so the call is
		// dropped.
		if ( !isDestroyed() && !isFinishing() ) {
			// The message is fixed when the dialog is built; while a dialog exists, later calls
			// show it again with the first message.
			if ( mErrorDialog == null ) {
				AlertDialog.Builder lBuilder = new AlertDialog.Builder( this );
				lBuilder.setMessage( message ).setNegativeButton( android.R.string.ok,
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick( DialogInterface dialog, int which ) {
							dismissDialog();
							if ( !isFinishing() ) {
								finish();
							}
						}

					} ).setTitle( R.string.app_name );
				mErrorDialog = lBuilder.create();
			}
			mErrorDialog.show();
		}
	}

	private static String[] splitLoginFinishedUrl( String url ) {
		int lIndex = url.lastIndexOf( "loginfinished/" );
		if ( lIndex < 0 ) {
			return null;
		}
		String[] lSplit = url.substring( lIndex ).split( "/" );
		if ( lSplit.length < 3 || lSplit[1].isEmpty() || lSplit[2].isEmpty() ) {
			return null;
		}
		return lSplit;
	}

	private void dismissDialog() {
		if ( mErrorDialog != null ) {
			mErrorDialog.dismiss();
			// Clearing the field makes the next showError build a fresh dialog carrying its new
			// message.
			mErrorDialog = null;
		}
	}

}
