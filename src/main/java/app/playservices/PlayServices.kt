package app.playservices

import android.app.Activity
import com.google.android.gms.cast.framework.CastContext

/**
 * Starts the Play-services SDKs the app uses: the Cast context (its options come from the
 * manifest's CastOptionsProvider).
 */
fun initPlayServices(activity: Activity) {
    CastContext.getSharedInstance(activity)
}
