/*
 * Provides the navigation action from the notification settings screen to a category screen,
 * carrying the chosen push collection as an argument. Callers get a NavDirections from the
 * companion's toCategory. The private action class holds the collection, supplies the action id
 * and builds a new Bundle each time arguments is read.
 */
package app.notifications.ui

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import app.resources.IdResources
import java.io.Serializable
import nl.pelvelor.sport1.ui.notifications.settings.model.PushCollectionModel

class NotificationDirections private constructor() {
    companion object {
        fun toCategory(pushCollection: PushCollectionModel): NavDirections =
            NotificationDirections.ToCategoryAction(pushCollection)

    }

    private class ToCategoryAction(
        private val pushCollection: PushCollectionModel) : NavDirections {

        override val actionId: Int = IdResources.action_notificationFragment_to_categoryFragment

        override val arguments: Bundle
            get() {
                val bundle = Bundle()
                // The check uses the declared class, so every call takes the same branch, and
                // Parcelable wins when both apply; the destination must read the same
                // "pushCollection" key.
                if (Parcelable::class.java.isAssignableFrom(PushCollectionModel::class.java)) {
                    bundle.putParcelable("pushCollection",  pushCollection as Parcelable)
                }
                else if (Serializable::class.java.isAssignableFrom(PushCollectionModel::class.java)) {
                    bundle.putSerializable("pushCollection",  pushCollection as Serializable)
                }
                else {
                    throw UnsupportedOperationException(PushCollectionModel::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                return bundle
            }

        /**
         * Equality and hashCode depend only on pushCollection, so two actions for equal
         * collections compare equal.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other?.javaClass != javaClass) return false

            other as ToCategoryAction

            if (pushCollection != other.pushCollection) return false

            return true
        }

        override fun hashCode(): Int {
            return pushCollection.hashCode()
        }

        override fun toString(): String {
            return "ActionNotificationFragmentToCategoryFragment(pushCollection=$pushCollection)"
        }
    }
}
