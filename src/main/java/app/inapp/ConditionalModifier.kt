package app.inapp

import androidx.compose.ui.Modifier

/**
 * Applies a modifier only when a condition is true.
 */
fun Modifier.applyModifierIf(condition: Boolean, modifier: Modifier.() -> Modifier): Modifier {
    // The block runs on a fresh Modifier and is chained after this one, so the existing modifiers
    // keep their order.
    return if (condition) this.then(modifier(Modifier)) else this
}
