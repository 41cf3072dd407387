/*
 * Holds a list of translators typed as Any, with no checks on its contents.
 */
package app.translation

class TranslatorList(
  val translators: List<Any>,
)
