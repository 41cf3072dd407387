/*
 * Pairs a numeric category id with its display name.
 */
package app.model

data class Category(val id: Int, val name: String)
