/*
 * Defines two fixed button sizes, each giving content padding and a text style. Both use the
 * theme's button typography; only the padding differs. getTextStyle is composable because it reads
 * MaterialTheme, so it can be called only during composition.
 */
package app.ui.callout

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp

sealed class ButtonSize {

  object Small : ButtonSize() {
    /**
     * The arguments are horizontal then vertical padding: 16dp at the start and end, 8dp at the
     * top and bottom.
     */
    override val contentPadding: PaddingValues = PaddingValues(16.dp, 8.dp)
    @Composable
    override fun getTextStyle(): TextStyle = MaterialTheme.typography.button
  }

  object Regular : ButtonSize() {
    override val contentPadding: PaddingValues = PaddingValues(20.dp, 12.dp)
    @Composable
    override fun getTextStyle(): TextStyle = MaterialTheme.typography.button
  }

  abstract val contentPadding: PaddingValues
  @Composable
  abstract fun getTextStyle(): TextStyle
}
