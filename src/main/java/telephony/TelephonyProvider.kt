/*
 * Looks up the telephony service from the application context on the first call, keeps it, and
 * returns that kept instance afterwards.
 */
package telephony

import android.content.Context
import android.telephony.TelephonyManager

object TelephonyProvider {
 private var telephonyManager: TelephonyManager? = null

 fun getTelephonyManager(context: Context): TelephonyManager? {
  if (telephonyManager == null) {
   telephonyManager =
    context.applicationContext.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
  }

  return telephonyManager
 }
}
