package ui.helpers

import com.google.android.material.tabs.TabLayout

/**
 * Calls [block] with each tab the user selects; reselecting or leaving a tab does nothing.
 */
fun TabLayout.onTabSelected(block: (TabLayout.Tab) -> Unit) {
    addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
        override fun onTabSelected(tab: TabLayout.Tab) = block(tab)

        override fun onTabUnselected(tab: TabLayout.Tab) = Unit

        override fun onTabReselected(tab: TabLayout.Tab) = Unit
    })
}
