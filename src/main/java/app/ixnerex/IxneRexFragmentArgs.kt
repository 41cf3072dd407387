/*
 * Holds the fragment's single required navigation argument. fromBundle reads the "uefaId" string
 * from a Bundle. It throws IllegalArgumentException when the key is absent or its value is null.
 */
package app.ixnerex

import android.os.Bundle
import androidx.navigation.NavArgs

data class IxneRexFragmentArgs(val uefaId: String) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): IxneRexFragmentArgs {
            bundle.classLoader = IxneRexFragmentArgs::class.java.classLoader
            if (bundle.containsKey("uefaId")) {
                val uefaId = bundle.getString("uefaId")
                    ?: throw IllegalArgumentException("Argument \"uefaId\" is marked as non-null but was passed a null value.")
                return IxneRexFragmentArgs(uefaId)
            } else {
                throw IllegalArgumentException("Required argument \"uefaId\" is missing and does not have an android:defaultValue")
            }
        }
    }
}
