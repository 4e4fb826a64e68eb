/*
 * Computes where a drawable lands on screen inside an ImageView for each scale type, plus how far
 * one rect spills past another. computeImageRect takes the view's padded screen rect from
 * getViewRectOnScreen and sizes the drawable with a scaling helper (fit, cover or
 * fit-without-upscale). It then places that size with an alignment helper (start, center or end).
 * The alignment helpers read only width and height from the scaled rect, so any position it
 * carries is discarded.
 */
package app.util3

import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.ImageView.ScaleType
import kotlin.math.max
import kotlin.math.min

object ImageViewBounds {

    // Scaling always, so that the drawable fits inside the view
    private fun scaleToFit(viewRect: Rect, drawableRect: Rect): Rect {
        // A 200x100 view and a 100x100 drawable give ratios 2 and 1; the smaller, 1, keeps the
        // result at 100x100 so both sides fit.
        val scale = min(
            viewRect.width().toFloat() / drawableRect.width(),
            viewRect.height().toFloat() / drawableRect.height()
        )
        return Rect(
            0,
            0,
            (drawableRect.width() * scale).toInt(),
            (drawableRect.height() * scale).toInt()
        )
    }

    // Scaling always, so that the drawable covers the view
    private fun scaleToCover(viewRect: Rect, drawableRect: Rect): Rect {
        // With the same 200x100 view and 100x100 drawable, the larger ratio, 2, yields 200x200,
        // which fills the width and overflows the height.
        val scale = max(
            viewRect.width().toFloat() / drawableRect.width(),
            viewRect.height().toFloat() / drawableRect.height()
        )
        return Rect(
            0,
            0,
            (drawableRect.width() * scale).toInt(),
            (drawableRect.height() * scale).toInt()
        )
    }

    // Scaling when necessary
    private fun fitInsideNoUpscale(viewRect: Rect, drawableRect: Rect): Rect {
        // A view strictly larger in both directions returns the drawable rect itself; otherwise
        // the scale is capped at 1, so a 300x100 drawable in a 150x200 view scales by 0.5 to
        // 150x50.
        if (viewRect.width() > drawableRect.width()
            && viewRect.height() > drawableRect.height()
        ) {
            return drawableRect
        }

        val scale = min(
            1f,
            min(
                viewRect.width().toFloat() / drawableRect.width(),
                viewRect.height().toFloat() / drawableRect.height()
            )
        )
        return Rect(
            viewRect.left,
            viewRect.top,
            viewRect.left + (drawableRect.width() * scale).toInt(),
            viewRect.top + (drawableRect.height() * scale).toInt()
        )
    }

    private fun alignCenter(viewRect: Rect, drawableRect: Rect): Rect {
        val centerX = viewRect.centerX()
        val centerY = viewRect.centerY()
        val width = drawableRect.width()
        val height = drawableRect.height()

        return Rect().apply {
            // Integer halving biases odd sizes: center 150 with width 101 gives left 100 and right
            // 201.
            left = centerX - width / 2
            top = centerY - height / 2
            right = left + width
            bottom = top + height
        }
    }

    private fun alignStart(viewRect: Rect, drawableRect: Rect): Rect {
        val width = drawableRect.width()
        val height = drawableRect.height()

        return Rect().apply {
            left = viewRect.left
            top = viewRect.top
            right = left + width
            bottom = top + height
        }
    }

    private fun alignEnd(viewRect: Rect, drawableRect: Rect): Rect {
        val width = drawableRect.width()
        val height = drawableRect.height()

        return Rect().apply {
            right = viewRect.right
            bottom = viewRect.bottom
            // Anchors to the bottom-right corner; a drawable wider than the view gets a left edge
            // before the view's left.
            left = viewRect.right - width
            top = viewRect.bottom - height
        }
    }

    fun computeImageRect(
        imageView: ImageView,
        drawable: Drawable,
        scaleType: ImageView.ScaleType? = null
    ): Rect {
        // Bounds of the drawable at its intrinsic size
        val width = drawable.intrinsicWidth
        val height = drawable.intrinsicHeight

        val viewRect = getViewRectOnScreen(imageView)
        val drawableRect = Rect(0, 0, width, height)

        // An explicit scaleType overrides the view's own; FIT_XY, MATRIX and null all return a
        // fresh copy of the view rect.
        return when (scaleType ?: imageView.scaleType) {
            ScaleType.FIT_XY -> {
                Rect(viewRect.left, viewRect.top, viewRect.right, viewRect.bottom)
            }

            ScaleType.FIT_START -> alignStart(viewRect, scaleToFit(viewRect, drawableRect))
            ScaleType.FIT_END -> alignEnd(viewRect, scaleToFit(viewRect, drawableRect))
            ScaleType.FIT_CENTER -> alignCenter(viewRect, scaleToFit(viewRect, drawableRect))
            ScaleType.CENTER_INSIDE -> alignCenter(
                viewRect,
                fitInsideNoUpscale(viewRect, drawableRect)
            )

            ScaleType.CENTER -> alignCenter(viewRect, drawableRect)
            ScaleType.CENTER_CROP -> alignCenter(viewRect, scaleToCover(viewRect, drawableRect))
            ScaleType.MATRIX, null -> Rect(viewRect.left, viewRect.top, viewRect.right, viewRect.bottom)
        }
    }

    /**
     * Each edge gets how far the child passes the parent on that side, or 0, scaled by heat;
     * parent left 0 and child left -10 with heat 1.5 give a left of 15.
     */
    fun computeOverflow(parentRect: Rect, childRect: Rect, heat: Float): Rect {
        return Rect(
            StatusMappings.scale(
                if (childRect.left < parentRect.left) (parentRect.left - childRect.left) else 0,
                heat
            ),
            StatusMappings.scale(
                if (childRect.top < parentRect.top) (parentRect.top - childRect.top) else 0,
                heat
            ),
            StatusMappings.scale(
                if (childRect.right > parentRect.right) (childRect.right - parentRect.right) else 0,
                heat
            ),
            StatusMappings.scale(
                if (childRect.bottom > parentRect.bottom) (childRect.bottom - parentRect.bottom) else 0,
                heat
            )
        )
    }

    // Screen bounds of the view, inset by its padding when isPadded is set
    fun getViewRectOnScreen(view: View, isPadded: Boolean = true): Rect {
        val loc = IntArray(2)
        view.getLocationOnScreen(loc)

        val paddingLeft = if (isPadded) view.paddingLeft else 0
        val paddingRight = if (isPadded) view.paddingRight else 0
        val paddingTop = if (isPadded) view.paddingTop else 0
        val paddingBottom = if (isPadded) view.paddingBottom else 0

        // Screen location (10, 20), size 100x100 and padding 5 on every side give (15, 25, 105,
        // 115).
        return Rect(
            loc[0] + paddingLeft,
            loc[1] + paddingTop,
            loc[0] + view.width - paddingRight,
            loc[1] + view.height - paddingBottom
        )
    }
}

/** Scales an edge overflow by the heat factor, to the nearest pixel. */
private object StatusMappings {
    /**
     * round sends ties to the even integer, so a value of 5 at heat 0.5 becomes 2.
     */
    fun scale(value: Int, heat: Float): Int = kotlin.math.round(value * heat).toInt()
}
