// Stands in for androidx.constraintlayout:constraintlayout-compose (ConstraintLayout, createRefs,
// constrainAs, linkTo, Dimension), not served here. It lays children out by their start/end and
// top/bottom links to the parent or to other children: one link pins that edge, two links centre
// the child between them (or stretch it with Dimension.fillToConstraints).
package androidx.constraintlayout.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.layout.layoutId
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import kotlin.math.max

/**
 * Offers only these two sizes, while the library's Dimension also has fixed values, percentages
 * and preferred sizes.
 */
class Dimension private constructor(internal val fill: Boolean) {
    companion object {
        val fillToConstraints: Dimension = Dimension(true)
        val wrapContent: Dimension = Dimension(false)
    }
}

/** An edge of a child, or of the parent, that other edges can link to. */
class VerticalAnchor internal constructor(internal val ref: ConstrainedLayoutReference, internal val isEnd: Boolean)

class HorizontalAnchor internal constructor(internal val ref: ConstrainedLayoutReference, internal val isBottom: Boolean)

class ConstrainedLayoutReference internal constructor(internal val id: Any) {
    val start: VerticalAnchor get() = VerticalAnchor(this, false)
    val end: VerticalAnchor get() = VerticalAnchor(this, true)
    val top: HorizontalAnchor get() = HorizontalAnchor(this, false)
    val bottom: HorizontalAnchor get() = HorizontalAnchor(this, true)
}

/**
 * Destructures at most eight references, while the library's createRefs allows up to sixteen.
 */
class ConstrainedLayoutReferences internal constructor(private val scope: ConstraintLayoutScope) {
    operator fun component1() = scope.createRef()
    operator fun component2() = scope.createRef()
    operator fun component3() = scope.createRef()
    operator fun component4() = scope.createRef()
    operator fun component5() = scope.createRef()
    operator fun component6() = scope.createRef()
    operator fun component7() = scope.createRef()
    operator fun component8() = scope.createRef()
}

internal class Link<A>(val anchor: A, val margin: Dp)

class VerticalAnchorable internal constructor() {
    internal var link: Link<VerticalAnchor>? = null
    fun linkTo(anchor: VerticalAnchor, margin: Dp = 0.dp) {
        link = Link(anchor, margin)
    }
}

class HorizontalAnchorable internal constructor() {
    internal var link: Link<HorizontalAnchor>? = null
    fun linkTo(anchor: HorizontalAnchor, margin: Dp = 0.dp) {
        link = Link(anchor, margin)
    }
}

/**
 * Holds only four edge links and two sizes, while the library's scope also offers baseline links,
 * bias and centerTo.
 */
class ConstrainScope internal constructor(val parent: ConstrainedLayoutReference) {
    val start = VerticalAnchorable()
    val end = VerticalAnchorable()
    val top = HorizontalAnchorable()
    val bottom = HorizontalAnchorable()
    var width: Dimension = Dimension.wrapContent
    var height: Dimension = Dimension.wrapContent
}

class ConstraintLayoutScope internal constructor() {
    private var nextId = 0
    internal val parent = ConstrainedLayoutReference("parent")
    internal val constraints = mutableMapOf<Any, ConstrainScope>()

    fun createRef(): ConstrainedLayoutReference = ConstrainedLayoutReference(nextId++)

    fun createRefs(): ConstrainedLayoutReferences = ConstrainedLayoutReferences(this)

    fun Modifier.constrainAs(ref: ConstrainedLayoutReference, constrainBlock: ConstrainScope.() -> Unit): Modifier {
        constraints[ref.id] = ConstrainScope(parent).apply(constrainBlock)
        return this.layoutId(ref.id)
    }

    internal fun reset() {
        nextId = 0
        constraints.clear()
    }
}

@Composable
fun ConstraintLayout(
    modifier: Modifier = Modifier,
    content: @Composable ConstraintLayoutScope.() -> Unit,
) {
    val scope = remember { ConstraintLayoutScope() }
    Layout(
        modifier = modifier,
        content = {
            scope.reset()
            scope.content()
        },
    ) { measurables, constraints ->
        val ids = measurables.map { it.layoutId ?: Any() }
        val scopes = ids.map { scope.constraints[it] }
        val loose = constraints.copy(minWidth = 0, minHeight = 0)

        // Resolves every child's edges against the parent size; children are settled in as many
        // passes as their links need, a link to an unsettled child waiting for the next pass.
        // Each child is measured once, in the first pass; a second pass only moves them.
        fun solve(parentWidth: Int, parentHeight: Int, measured: List<Placeable>?): Pair<List<Placeable>, List<Pair<Int, Int>>> {
            val placeables = arrayOfNulls<Placeable>(measurables.size)
            val xs = IntArray(measurables.size)
            val ys = IntArray(measurables.size)
            fun indexOf(ref: ConstrainedLayoutReference) = ids.indexOf(ref.id)
            fun vertical(link: Link<VerticalAnchor>?): Int? {
                link ?: return null
                val a = link.anchor
                if (a.ref.id == "parent") return if (a.isEnd) parentWidth else 0
                val i = indexOf(a.ref)
                val p = placeables.getOrNull(i) ?: return null
                return xs[i] + if (a.isEnd) p.width else 0
            }
            fun horizontal(link: Link<HorizontalAnchor>?): Int? {
                link ?: return null
                val a = link.anchor
                if (a.ref.id == "parent") return if (a.isBottom) parentHeight else 0
                val i = indexOf(a.ref)
                val p = placeables.getOrNull(i) ?: return null
                return ys[i] + if (a.isBottom) p.height else 0
            }
            repeat(measurables.size + 1) {
                measurables.forEachIndexed { i, m ->
                    if (placeables[i] != null) return@forEachIndexed
                    val c = scopes[i]
                    val s = vertical(c?.start?.link)?.let { it + c!!.start.link!!.margin.roundToPx() }
                    val e = vertical(c?.end?.link)?.let { it - c!!.end.link!!.margin.roundToPx() }
                    val t = horizontal(c?.top?.link)?.let { it + c!!.top.link!!.margin.roundToPx() }
                    val b = horizontal(c?.bottom?.link)?.let { it - c!!.bottom.link!!.margin.roundToPx() }
                    val waits = (c?.start?.link != null && s == null) || (c?.end?.link != null && e == null) ||
                        (c?.top?.link != null && t == null) || (c?.bottom?.link != null && b == null)
                    if (waits && it < measurables.size) return@forEachIndexed
                    val fillW = c?.width?.fill == true && s != null && e != null
                    val fillH = c?.height?.fill == true && t != null && b != null
                    val childConstraints = Constraints(
                        minWidth = if (fillW) max(0, e!! - s!!) else 0,
                        maxWidth = if (fillW) max(0, e!! - s!!) else loose.maxWidth,
                        minHeight = if (fillH) max(0, b!! - t!!) else 0,
                        maxHeight = if (fillH) max(0, b!! - t!!) else loose.maxHeight,
                    )
                    val p = measured?.get(i) ?: m.measure(childConstraints)
                    placeables[i] = p
                    xs[i] = when {
                        s != null && e != null -> s + (e - s - p.width) / 2
                        s != null -> s
                        e != null -> e - p.width
                        else -> 0
                    }
                    ys[i] = when {
                        t != null && b != null -> t + (b - t - p.height) / 2
                        t != null -> t
                        b != null -> b - p.height
                        else -> 0
                    }
                }
            }
            return placeables.map { it!! } to xs.indices.map { xs[it] to ys[it] }
        }

        val linksParentEnd = scopes.any { it?.end?.link?.anchor?.let { a -> a.ref.id == "parent" } == true }
        val linksParentBottom = scopes.any { it?.bottom?.link?.anchor?.let { a -> a.ref.id == "parent" } == true }
        // First pass: a bounded parent is as wide/tall as it may be; then it wraps its content
        // unless a child is linked to its far edge.
        val (firstPlaceables, firstPositions) = solve(
            if (constraints.hasBoundedWidth) constraints.maxWidth else 0,
            if (constraints.hasBoundedHeight) constraints.maxHeight else 0,
            null,
        )
        val contentWidth = firstPlaceables.indices.maxOfOrNull { firstPositions[it].first + firstPlaceables[it].width } ?: 0
        val contentHeight = firstPlaceables.indices.maxOfOrNull { firstPositions[it].second + firstPlaceables[it].height } ?: 0
        val width = (if (linksParentEnd && constraints.hasBoundedWidth) constraints.maxWidth else contentWidth)
            .coerceIn(constraints.minWidth, constraints.maxWidth)
        val height = (if (linksParentBottom && constraints.hasBoundedHeight) constraints.maxHeight else contentHeight)
            .coerceIn(constraints.minHeight, constraints.maxHeight)
        val sameSize = width == (if (constraints.hasBoundedWidth) constraints.maxWidth else 0) &&
            height == (if (constraints.hasBoundedHeight) constraints.maxHeight else 0)
        val (placeables, positions) = if (sameSize) firstPlaceables to firstPositions else solve(width, height, firstPlaceables)
        layout(width, height) {
            placeables.forEachIndexed { i, p -> p.placeRelative(positions[i].first, positions[i].second) }
        }
    }
}
