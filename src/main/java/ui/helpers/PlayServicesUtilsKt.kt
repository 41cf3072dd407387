package ui.helpers

import T2.h_2
import android.content.Context

/**
 * Any nonzero status counts as unavailable.
 */
fun Context.isPlayServicesAvailable() = h_2.m().g(this) == 0
