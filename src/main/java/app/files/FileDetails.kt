/*
 * Reads the display name and size of a picked file from the content resolver in one query and
 * closes the cursor afterwards. A query that returns no cursor also yields null.
 */
package app.files

import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns

/**
 * What the content resolver tells about a picked file: its display name and size, each null when
 * the provider does not give it.
 */
class FileDetails(
    private val name: String?,
    val size: Long?,
) {
    /**
     * Returns the name exactly as the provider gave it, or null.
     */
    fun displayName(): String? = name

    companion object {
        /** Null when the provider returns no row for the uri. */
        fun fromUri(context: Context, uri: Uri): FileDetails? =
            context.contentResolver.query(
                uri,
                arrayOf(OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE),
                null,
                null,
                null,
            )?.use { cursor ->
                if (!cursor.moveToFirst()) return@use null
                // getColumnIndex returns -1 when the provider leaves the column out. The index
                // check then yields null instead of reading a bad column, and the isNull check
                // does the same for a null value.
                val nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                val sizeIndex = cursor.getColumnIndex(OpenableColumns.SIZE)
                FileDetails(
                    name = if (nameIndex >= 0 && !cursor.isNull(nameIndex)) cursor.getString(nameIndex) else null,
                    size = if (sizeIndex >= 0 && !cursor.isNull(sizeIndex)) cursor.getLong(sizeIndex) else null,
                )
            }
    }
}
