package ui.helpers

import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import android.content.Context

/**
 * Returns true only when Play services reports SUCCESS; any other status gives false.
 */
fun Context.isPlayServicesAvailable() = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this) == ConnectionResult.SUCCESS
