package app.bitmap

import android.graphics.Bitmap
import android.graphics.Canvas
import logging.Logger

/**
 * Factory for creating Canvas instances with error handling and logging.
 *
 * This factory wraps Android's Canvas creation with error handling for
 * recycled or immutable bitmaps and other illegal states, returning null instead of
 * throwing exceptions. All errors are logged for debugging purposes.
 *
 * Usage:
 * ```
 * val factory = CanvasFactory(logger)
 * val canvas = factory.createCanvas(bitmap)
 * if (canvas != null) {
 *   // Use the canvas
 * }
 * ```
 *
 * @property logger The logger for error reporting.
 */
class CanvasFactory(
  private val logger: Logger
) {

  /**
   * Creates a Canvas for the specified bitmap.
   *
   * @param bitmap The bitmap to create a canvas for. Must not be recycled and must be mutable.
   * @return The canvas, or null if canvas creation failed.
   * Failures are logged for debugging.
   *
   * Example:
   * ```
   * val canvas = factory.createCanvas(bitmap)
   * if (canvas != null) {
   *   canvas.drawColor(Color.RED)
   *   canvas.drawBitmap(otherBitmap, 0f, 0f, null)
   * }
   * ```
   */
  fun createCanvas(bitmap: Bitmap): Canvas? {
    // Check if bitmap is recycled or immutable before attempting to create canvas
    if (bitmap.isRecycled || !bitmap.isMutable) {
      // Recycled and immutable bitmaps are rejected before the constructor runs, so this path logs
      // without a throwable and never enters the try.
      logger.log(
        level = Logger.Level.ERROR,
        category = Logger.Category.MAINTAINER,
        message = { "Cannot create canvas: bitmap is either already recycled or immutable" }
      )
      // Null here means the bitmap itself was unusable, not that the constructor threw.
      return null
    }

    // IllegalStateException must stay above RuntimeException, its superclass. Both handlers log
    // the same category and message, so only the attached throwable tells them apart.
    return try {
      Canvas(bitmap)
    } catch (e: IllegalStateException) {
      // Bitmap rejected by the Canvas constructor
      logger.log(
        level = Logger.Level.ERROR,
        category = Logger.Category.MAINTAINER,
        throwable = e,
        message = { "Failed to create canvas" }
      )
      null
    } catch (e: RuntimeException) {
      // Other runtime errors during canvas creation
      logger.log(
        level = Logger.Level.ERROR,
        category = Logger.Category.MAINTAINER,
        throwable = e,
        message = { "Failed to create canvas" }
      )
      null
    }
  }

  private companion object
}
