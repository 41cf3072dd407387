package display

import faq2.FaqItem

/** What the FAQ screen shows. */
sealed class FAQDisplay {
    object Loading : FAQDisplay()
    data class Items(val items: List<FaqItem>) : FAQDisplay()
    data class Error(val message: String) : FAQDisplay()
}
