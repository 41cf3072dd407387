/*
 * Builds a new item list after switches are toggled, from the current items and the ids that
 * changed; items keep their order. updateChangedItems treats a changed leading parent switch as a
 * change to the whole list, and otherwise updates only the changed switches and lists.
 * updateAllItems applies one state to every item.
 */
package app.cysanix

import app.category.PushCategoryItem

class PushCategoryUpdater(
        private val updateParentSwitchItemMapper: UpdateParentSwitchItemMapper,
        private val updateSwitchItemMapper: UpdateSwitchItemMapper,
        private val updateListItemMapper: UpdateListItemMapper
) {

  fun updateChangedItems(pushCategories: List<PushCategoryItem>, changedIdList: List<Int>): List<PushCategoryItem> {
    // first() throws on an empty list, so callers must pass at least one item.
    val rootItem = pushCategories.first()
    val list = mutableListOf<PushCategoryItem>()
    // A changed parent switch is toggled and its new state applied to every item.
    if (rootItem is PushCategoryItem.PushCategoryParentSwitchModel && changedIdList.contains(rootItem.categoryId)) {
      // Child switches become subscribed, and lists disabled, when the parent's new state is on.
      pushCategories.forEach {
        list.add(when (it) {
          is PushCategoryItem.PushCategoryParentSwitchModel -> updateParentSwitchItemMapper.update(it)
          is PushCategoryItem.PushCategorySwitchModel -> updateSwitchItemMapper.update(it, !rootItem.subscribed)
          is PushCategoryItem.PushCategoryListModel -> updateListItemMapper.update(it, !rootItem.subscribed)
        })
      }
    } else {
      pushCategories.forEach {
        list.add(when {
          // Items whose ids are not in changedIdList are kept as they are, and so is a parent
          // switch.
          it is PushCategoryItem.PushCategorySwitchModel && changedIdList.contains(it.categoryId) -> updateSwitchItemMapper.update(it, null)
          it is PushCategoryItem.PushCategoryListModel && changedIdList.contains(it.categoryId) -> updateListItemMapper.update(it, null)
          else -> it
        })
      }
    }
    return list
  }

  fun updateAllItems(pushCategories: List<PushCategoryItem>, subscribed: Boolean): List<PushCategoryItem> {
    return mutableListOf<PushCategoryItem>().apply {
      pushCategories.forEach {
        // The parent switch is updated without the given state, while switches and lists receive
        // subscribed.
        add(when (it) {
          is PushCategoryItem.PushCategoryParentSwitchModel -> updateParentSwitchItemMapper.update(it)
          is PushCategoryItem.PushCategorySwitchModel -> updateSwitchItemMapper.update(it, subscribed)
          is PushCategoryItem.PushCategoryListModel -> updateListItemMapper.update(it, subscribed)
        })
      }
    }
  }
}
