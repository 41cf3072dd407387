/*
 * Rebuilds a screen's navigation arguments from a Bundle, which must hold a non-null push
 * collection under "pushCollection". fromBundle sets the class loader, checks that the key exists
 * and that the model type is Parcelable or Serializable, then reads, casts and null-checks the
 * value; each failure throws instead of falling back to a default.
 */
package notifications

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import java.io.Serializable
import nl.pelvelor.sport1.ui.notifications.settings.model.PushCollectionModel

data class CategoryFragmentArgs(
  val pushCollection: PushCollectionModel
) : NavArgs {
  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): CategoryFragmentArgs {
      // The Bundle needs this class's loader to unparcel app-defined types such as the collection
      // model.
      bundle.setClassLoader(CategoryFragmentArgs::class.java.getClassLoader())
      val __pushCollection : PushCollectionModel?
      if (bundle.containsKey("pushCollection")) {
        if (Parcelable::class.java.isAssignableFrom(PushCollectionModel::class.java) ||
            Serializable::class.java.isAssignableFrom(PushCollectionModel::class.java)) {
          __pushCollection = bundle.get("pushCollection") as PushCollectionModel?
        } else {
          throw UnsupportedOperationException(PushCollectionModel::class.java.getName() +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // A key that is present but mapped to null is rejected too, because the property is
        // non-null.
        if (__pushCollection == null) {
          throw IllegalArgumentException("Argument \"pushCollection\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"pushCollection\" is missing and does not have an android:defaultValue")
      }
      return CategoryFragmentArgs(__pushCollection)
    }
  }
}
