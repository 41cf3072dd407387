package app.cysanix

import app.category.CysaNixItem

class CysaNixUpdater(
        private val updateParentSwitchItemMapper: UpdateParentSwitchItemMapper,
        private val updateSwitchItemMapper: UpdateSwitchItemMapper,
        private val updateListItemMapper: UpdateListItemMapper
) {

  fun updateChangedItems(pushCategories: List<CysaNixItem>, changedIdList: List<Int>): List<CysaNixItem> {
    // first() throws NoSuchElementException on an empty list.
    val rootItem = pushCategories.first()
    val list = mutableListOf<CysaNixItem>()
    // A changed parent switch is toggled and its new state applied to every item.
    if (rootItem is CysaNixItem.CysaNixParentSwitchModel && changedIdList.contains(rootItem.categoryId)) {
      // Child switches become subscribed, and lists disabled, when the parent's new state is on.
      pushCategories.forEach {
        // With no else, this when must cover every CysaNixItem subtype, so adding a subtype
        // fails to compile here.
        list.add(when (it) {
          is CysaNixItem.CysaNixParentSwitchModel -> updateParentSwitchItemMapper.update(it)
          is CysaNixItem.CysaNixSwitchModel -> updateSwitchItemMapper.update(it, !rootItem.subscribed)
          is CysaNixItem.CysaNixListModel -> updateListItemMapper.update(it, !rootItem.subscribed)
        })
      }
    } else {
      pushCategories.forEach {
        // Parent switches and items whose ids did not change pass through as the same instance.
        list.add(when {
          // Passing null flips only this switch and clears its last flag.
          it is CysaNixItem.CysaNixSwitchModel && changedIdList.contains(it.categoryId) -> updateSwitchItemMapper.update(it, null)
          it is CysaNixItem.CysaNixListModel && changedIdList.contains(it.categoryId) -> updateListItemMapper.update(it, null)
          else -> it
        })
      }
    }
    return list
  }

  /**
   * Parent switches are toggled rather than set; switches and lists take subscribed for both of
   * their flags.
   */
  fun updateAllItems(pushCategories: List<CysaNixItem>, subscribed: Boolean): List<CysaNixItem> {
    return mutableListOf<CysaNixItem>().apply {
      pushCategories.forEach {
        add(when (it) {
          is CysaNixItem.CysaNixParentSwitchModel -> updateParentSwitchItemMapper.update(it)
          is CysaNixItem.CysaNixSwitchModel -> updateSwitchItemMapper.update(it, subscribed)
          is CysaNixItem.CysaNixListModel -> updateListItemMapper.update(it, subscribed)
        })
      }
    }
  }
}
