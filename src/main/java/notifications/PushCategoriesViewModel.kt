package notifications

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.category.CategoryPage
import app.category.PushCategoryItem
import app.cysanix.PushCategoryEpoxyMapper
import app.cysanix.PushCategoryUpdater
import app.usecase.SubscribeCategory
import app.notifications.usecase.UnSubscribeCategoryUseCase
import kotlinx.coroutines.launch
import nl.pelvelor.sport1.domain.tracking.model.TrackingEvent
import nl.pelvelor.sport1.ui.notifications.settings.model.PushCollectionModel
import tracking.TrackingEventReporter
import ui.helpers.mirrorLiveData

class PushCategoriesViewModel(
  private val pushCategoryUpdateListMapper: PushCategoryUpdater,
  private val pushCategoryEpoxyMapper: PushCategoryEpoxyMapper,
  private val subscribeCategory: SubscribeCategory,
  private val unSubscribeCategory: UnSubscribeCategoryUseCase,
  private val trackEvent: TrackingEventReporter
) : ViewModel() {

  private val categoriesWritableLiveData = MutableLiveData<List<PushCategoryItem>>()
  private val titleLiveDataProvider = MutableLiveData<String>()
  private val emptyStateLiveDataProvider = MutableLiveData<Unit>()

  val categories: LiveData<List<PushCategoryItem>> = categoriesWritableLiveData.mirrorLiveData()
  val title: LiveData<String> = titleLiveDataProvider
  val emptyState: LiveData<Unit> = emptyStateLiveDataProvider

  private var collectionState = CategoryPage(previousPage = null, currentList = emptyList(), categoryTitle = "")
  /**
   * Ids toggled in this view model; they are reapplied to each list when pages change.
   */
  private val selectedIds = mutableListOf<Int>()

  // Drops the pending selection of every switch item on the current page.
  private fun removeStaleSelections() {
    collectionState.currentList.forEach { pushCategoryItem ->
      if (pushCategoryItem is PushCategoryItem.PushCategorySwitchModel) {
        if (selectedIds.contains(pushCategoryItem.categoryId)) {
          selectedIds.remove(pushCategoryItem.categoryId)
        }
      }
    }
  }

  fun refreshCategoryList(categoryId: Int) {
    // The parent's new state: its state at load, flipped when toggled since.
    val isChecked = (parentStateAtLoad(categoryId) ?: false) != selectedIds.contains(categoryId)
    val actualList = pushCategoryUpdateListMapper.updateAllItems(collectionState.currentList, isChecked)
    categoriesWritableLiveData.value = actualList
    // Pending selections for this page are cleared only when the parent's new state is off.
    if (!isChecked) {
      removeStaleSelections()
    }
  }

  fun restorePreviousPage() {
    val previousPage = collectionState.previousPage
    // The root page has nothing to go back to, so only the empty-state signal is emitted.
    if (previousPage == null) {
      emptyStateLiveDataProvider.value = Unit
      return
    }

    collectionState = previousPage
    titleLiveDataProvider.value = collectionState.categoryTitle
    val actualList = pushCategoryUpdateListMapper.updateChangedItems(collectionState.currentList, selectedIds)
    categoriesWritableLiveData.value = actualList
  }

  fun setCategories(pushCategories: List<PushCategoryItem>, pushCategoryTitle: String) {
    titleLiveDataProvider.value = pushCategoryTitle
    // Pushes a new page linked to the current one, under its own title.
    collectionState =
      CategoryPage(
        previousPage = collectionState,
        currentList = pushCategories,
        categoryTitle = pushCategoryTitle,
      )
    val actualList = pushCategoryUpdateListMapper.updateChangedItems(collectionState.currentList, selectedIds)
    categoriesWritableLiveData.value = actualList
  }

  fun setPushCollection(pushCollection: PushCollectionModel) {
    titleLiveDataProvider.value = pushCollection.name
    val actualList = pushCategoryEpoxyMapper.toModels(pushCollection.pushCategory)
    // Starts a fresh root page and drops any earlier page history.
    collectionState = CategoryPage(previousPage = null, currentList = actualList, categoryTitle = pushCollection.name)
    categoriesWritableLiveData.value = actualList
  }

  private fun parentStateAtLoad(categoryId: Int) =
    (collectionState.currentList.firstOrNull() as? PushCategoryItem.PushCategoryParentSwitchModel)
      ?.takeIf { it.categoryId == categoryId }?.subscribed

  fun toggleCategory(categoryId: Int, categoryState: Boolean) {
    // refreshCategoryList re-emits the page's parent switch toggled from its state at load, so the
    // state the parent hands in holds only for the first tap; its state at load is read from the page.
    val parentAtLoad = parentStateAtLoad(categoryId)
    viewModelScope.launch {
      // Unsubscribes when the switch was on before this tap (on when shown and not toggled since, or
      // off when shown and toggled since); otherwise subscribes. This runs before the flip below.
      if ((parentAtLoad ?: categoryState) != selectedIds.contains(categoryId)) {
        unSubscribeCategory(categoryId)
        trackEvent.trackEvent(TrackingEvent.FollowRemove)
      } else {
        subscribeCategory(categoryId)
        trackEvent.trackEvent(TrackingEvent.FollowAdd)
      }
    }
    // Flips the pending selection for this id however the launched call ends.
    if (selectedIds.contains(categoryId)) {
      selectedIds.remove(categoryId)
    } else {
      selectedIds.add(categoryId)
    }
  }
}
