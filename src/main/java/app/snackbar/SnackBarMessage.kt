/*
 * Holds a snackbar's message id, its arguments, an optional icon, an Error or Success type and a
 * dismiss callback.
 */
package app.snackbar

data class SnackBarMessage(
    val message: Int,
    val arg: List<Any> = emptyList(),
    val icon: Int? = null,
    val type: Type,
    val onDismissed: () -> Unit = {},
) {
    enum class Type {
        Error,
        Success,
    }
}
