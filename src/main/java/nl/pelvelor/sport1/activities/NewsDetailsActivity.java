/*
 * Shows a news item through the NewsDetailsFragment in its layout, with the action bar hidden. A
 * configuration change does not rebuild the screen: the fragment's current item is serialised to
 * JSON with Gson, returned with RESULT_OK under "init_news_item_json", and the activity finishes
 * so that the caller can open that item itself. Up navigation just finishes.
 */
package nl.pelvelor.sport1.activities;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import com.google.gson.Gson;

import nl.pelvelor.sport1.R;
import nl.pelvelor.sport1.fragments.NewsDetailsFragment;
import nl.pelvelor.sport1.pojos.NewsItem;

public class NewsDetailsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_details);
        getSupportActionBar().hide();
    }

    @Override
    public boolean onOptionsItemSelected (final MenuItem item) {
        boolean handled = false;
        switch (item.getItemId()) {
            case android.R.id.home:
                // Handle menu up navigation:
                finish();
                break;
            default:
                handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The fragment is looked up by the id declared in activity_news_details and is used
        // without a null check.
        final NewsDetailsFragment detailsFragment = (NewsDetailsFragment) getSupportFragmentManager().findFragmentById(R.id.news_details_fragment);
        final NewsItem activeNewsItem = detailsFragment.getCurrentItem();

        // dispatch new selection to caller:
        final Intent result = new Intent();
        final Gson gson = new Gson();
        // The extra key must match the one MainActivity reads for request code 1.
        result.putExtra("init_news_item_json", gson.toJson(activeNewsItem));
        setResult(RESULT_OK, result);
        detailsFragment.onDestroy();
        finish();
    }
}
