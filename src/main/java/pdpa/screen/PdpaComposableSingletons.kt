/*
 * Holds reusable composable lambdas for the PDPA screen: a localized OK button label, a
 * placeholder label, a checkbox that uses that label, and a localized title text.
 */
package pdpa.screen

import com.dorvodex.android.R
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

object PdpaComposableSingletons {

    /**
     * The RowScope receiver lets this fill a button's row-scoped content slot.
     */
    var buttonContent:  @Composable RowScope.()-> Unit = {
        Text(stringResource(id = R.string.pdpa_ok) )
    }

    var labelContent  : @Composable () -> Unit = {
        Text("Label")
    }

    /**
     * The lambda reads labelContent each time it runs, so reassigning labelContent changes this
     * checkbox's label too.
     */
    private var checkboxContent: @Composable () -> Unit = {
        CheckboxFieldEntry(isMandatory = false, onValueChange = {}, enabled = true, labelContent= labelContent)
    }

    var textContent  : @Composable () -> Unit = {
        Text(stringResource(id = R.string.pdpa_text), style = MaterialTheme.typography.titleLarge )
    }

}
