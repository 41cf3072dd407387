/*
 * Pairs the old and new password, both required as non-null strings.
 */
package nl.pelvelor.sport1.data.authentication.model.password

data class ChangePasswordBodyEntity(
    val oldPassword: String,
    val newPassword: String
)
