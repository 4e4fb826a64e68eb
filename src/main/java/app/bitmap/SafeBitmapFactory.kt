package app.bitmap

import android.graphics.Bitmap
import android.util.DisplayMetrics
import logging.Logger

/**
 * Factory for creating bitmaps with error handling and logging.
 *
 * This factory wraps Android's Bitmap creation methods with error handling
 * for illegal arguments and runtime failures, returning null instead of throwing exceptions.
 * All errors are logged for debugging purposes.
 *
 * Usage:
 * ```
 * val factory = SafeBitmapFactory(logger)
 * val bitmap = factory.createBitmap(width, height, config, null)
 * if (bitmap != null) {
 * // Use the bitmap
 * }
 * ```
 */
class SafeBitmapFactory(
  private val logger: Logger = Logger.getDefault()
) {

  /**
   * Creates a bitmap with the specified dimensions and configuration.
   *
   * @param width The width of the bitmap in pixels.
   * @param height The height of the bitmap in pixels.
   * @param config The bitmap configuration (e.g., ARGB_8888, RGB_565).
   * @param displayMetrics Optional display metrics for density-aware bitmap creation.
   * If null, uses the default density.
   * @return The created bitmap, or null if bitmap creation failed.
   * Failures are logged for debugging.
   *
   * Example:
   * ```
   * val bitmap = factory.createBitmap(512, 512, Bitmap.Config.ARGB_8888, null)
   * if (bitmap != null) {
   * canvas.drawBitmap(bitmap, 0, 0, null)
   * }
   * ```
   */
  fun createBitmap(
    width: Int,
    height: Int,
    config: Bitmap.Config,
    displayMetrics: DisplayMetrics?
  ): Bitmap? {
    // Only IllegalArgumentException becomes null here. Any other exception, and errors such as
    // OutOfMemoryError, still reach the caller.
    return try {
      if (displayMetrics != null) {
        // Create bitmap with display metrics for proper density handling
        Bitmap.createBitmap(displayMetrics, width, height, config)
      } else {
        // Create bitmap with default density
        Bitmap.createBitmap(width, height, config)
      }
    } catch (e: IllegalArgumentException) {
      // Invalid width, height, or config
      logger.log(
        level = Logger.Level.ERROR,
        category = Logger.Category.MAINTAINER,
        throwable = e,
        message = { "Failed to create bitmap" }
      )
      // Null tells the caller nothing about the cause. The logged throwable is the only record of
      // it.
      null
    }
  }

  /**
   * Creates a scaled bitmap from a source bitmap.
   *
   * @param source The source bitmap to scale. Must not be null.
   * @param dstWidth The target width in pixels.
   * @param dstHeight The target height in pixels.
   * @param filter True to use bilinear filtering for smoother scaling, false for faster nearest-neighbor scaling.
   * @return The scaled bitmap, or null if scaling failed.
   * Failures are logged for debugging.
   *
   * Example:
   * ```
   * val scaledBitmap = factory.createScaledBitmap(originalBitmap, 256, 256, true)
   * if (scaledBitmap != null) {
   * imageView.setImageBitmap(scaledBitmap)
   * }
   * ```
   */
  fun createScaledBitmap(
    source: Bitmap,
    dstWidth: Int,
    dstHeight: Int,
    filter: Boolean
  ): Bitmap? {
    // IllegalArgumentException must stay above RuntimeException because it is a subclass. Swapping
    // the clauses would send it to the broader handler and log it under USER instead of
    // MAINTAINER.
    return try {
      Bitmap.createScaledBitmap(source, dstWidth, dstHeight, filter)
    } catch (e: IllegalArgumentException) {
      // Invalid dimensions or bitmap state
      logger.log(
        level = Logger.Level.ERROR,
        category = Logger.Category.MAINTAINER,
        throwable = e,
        message = { "Failed to create scaled bitmap" }
      )
      null
    } catch (e: RuntimeException) {
      // Other runtime errors
      logger.log(
        level = Logger.Level.ERROR,
        category = Logger.Category.USER,
        throwable = e,
        message = { "Failed to create scaled bitmap" }
      )
      // Unlike createBitmap, every RuntimeException ends in null here, so scaling never throws an
      // exception to the caller. Errors such as OutOfMemoryError are not caught.
      null
    }
  }

  private companion object
}
