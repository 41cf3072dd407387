/*
 * Extends the Material bottom navigation bar so that the selected item survives saving and
 * restoring view state. On save, the parent's own state and the selected item id go into one
 * Bundle under private keys. On restore, both are unpacked and the parent gets back exactly the
 * state it saved.
 */
package nl.pelvelor.sport1.ui.main.view

import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.util.AttributeSet

class BottomNavigationView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : com.google.android.material.bottomnavigation.BottomNavigationView(context, attrs, defStyleAttr) {

    override fun onSaveInstanceState(): Bundle {
        val bundle = Bundle()
        bundle.putParcelable(SUPER_STATE_KEY, super.onSaveInstanceState())
        bundle.putInt(SELECTED_ITEM_STATE_KEY, selectedItemId)
        return bundle
    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        var superState: Parcelable? = state
        // A state that is not a Bundle goes to the parent unchanged, and the selected item stays
        // as it is.
        if (state is Bundle) {
            selectedItemId = state.getInt(SELECTED_ITEM_STATE_KEY)
            superState = state.getParcelable(SUPER_STATE_KEY)
        }
        super.onRestoreInstanceState(superState)
    }

    companion object {
        private const val SUPER_STATE_KEY = "state_super"
        private const val SELECTED_ITEM_STATE_KEY = "state_selected_item"
    }
}
