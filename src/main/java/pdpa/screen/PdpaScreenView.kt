/*
 * Material 3 consent screen bound to PdpaInterstitialViewModel: the view model holds both the
 * checked and the error flags, receives each toggle and link tap, and handles continue.
 */
package pdpa.screen

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.dorvodex.android.R
import com.dorvodex.android.features.privacy.pdpa.presentation.PdpaInterstitialViewModel

/**
 * The PDPA consent: the notice, the two mandatory boxes (privacy policy, terms) with their links,
 * and the button that continues once both are ticked.
 */
@Composable
fun PdpaScreenView(viewModel: PdpaInterstitialViewModel) {
    // 24dp padding around a single column, in reading order.
    Column(modifier = Modifier.fillMaxSize().padding(24.dp)) {
        // Shared text content, composed above the boxes.
        PdpaComposableSingletons.textContent()
        // Privacy box: its toggle goes to onPrivacyCheckedChanged, and its label is a link button
        // to the policy.
        CheckboxFieldEntry(
            isMandatory = true,
            onValueChange = viewModel::onPrivacyCheckedChanged,
            enabled = true,
            labelContent = {
                TextButton(onClick = viewModel::onPrivacyPolicyClicked) {
                    Text(stringResource(R.string.privacy_policy_btn_label))
                }
            },
            checked = viewModel.privacyChecked,
            isError = viewModel.privacyError,
        )
        // The terms box reads easyApplyChecked and easyApplyError from the view model.
        CheckboxFieldEntry(
            isMandatory = true,
            onValueChange = viewModel::onTermsCheckedChanged,
            enabled = true,
            labelContent = {
                TextButton(onClick = viewModel::onTermsClicked) {
                    Text(stringResource(R.string.terms_of_service_btn_label))
                }
            },
            checked = viewModel.easyApplyChecked,
            isError = viewModel.easyApplyError,
        )
        // No enabled flag is set, so the button is always tappable, and whether continuing happens
        // is left to onContinueClicked.
        Button(
            onClick = viewModel::onContinueClicked,
            modifier = Modifier.fillMaxWidth().padding(top = 16.dp),
            content = PdpaComposableSingletons.buttonContent,
        )
    }
}
