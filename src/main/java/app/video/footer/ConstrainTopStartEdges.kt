/*
 * Pins a composable's start and top edges to its parent's, leaving its end and bottom
 * unconstrained.
 */
package app.video.footer

import androidx.constraintlayout.compose.ConstrainScope

object ConstrainTopStartEdges : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) = with(constrainAs) {
        start.linkTo(parent.start)
        top.linkTo(parent.top)
    }
}
