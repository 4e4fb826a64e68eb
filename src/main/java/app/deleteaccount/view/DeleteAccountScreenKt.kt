/*
 * Renders the account-deletion flow in Compose from the state of DeleteAccountViewModel, switching
 * between a completion message and a text-entry form according to model.state. The Scaffold's
 * snackbar host is passed down through a composition local, so the form can show errors without
 * taking the host as a parameter. The form sends text edits and the button press to the model. It
 * also shows a loading screen and a confirmation dialog when the state's flags are set. When the
 * state carries an error message, a snackbar shows it and the model's entered text is then reset.
 */
package app.deleteaccount.view

import Oe.LoadingScreen
import theme.MaterialColors
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.dorvodex.android.R
import com.dorvodex.android.features.deleteaccount.presentation.DeleteAccountViewModel
import kotlinx.coroutines.launch

/**
 * The default factory throws, so reading this local outside the provider in DeleteAccountScreen
 * fails at runtime instead of yielding an unusable host.
 */
private val LocalSnackbarHostState =
    compositionLocalOf<SnackbarHostState> {
        error("No SnackbarHostState provided")
    }

@Composable
fun DeleteAccountScreen(model: DeleteAccountViewModel = viewModel()) {
    val scaffoldState = rememberScaffoldState()

    // Everything inside this block, including EnterTextToDelete, reads the Scaffold's own snackbar
    // host through LocalSnackbarHostState.
    CompositionLocalProvider(
        LocalSnackbarHostState provides scaffoldState.snackbarHostState,
    ) {
        // The content lambda reads model.state again on each recomposition. DeletedState replaces
        // the form with the completion text, and EnterTextToDelete passes the narrowed state
        // object on.
        Scaffold(
            scaffoldState = scaffoldState,
            content = { paddingValues ->
                when (val viewState = model.state) {
                    DeleteAccountViewModel.ViewState.DeletedState -> DeletionComplete(paddingValues)
                    is DeleteAccountViewModel.ViewState.EnterTextToDelete -> {
                        EnterTextToDelete(model, viewState, paddingValues)
                    }
                }
            },
        )
    }
}

@Composable
fun DeletionComplete(paddingValues: PaddingValues) {
    // The horizontal padding comes from a dimension resource, while the vertical padding comes
    // from the Scaffold's padding values, so the content stays clear of the Scaffold's bars.
    Column(
        modifier =
            Modifier
                .fillMaxSize()
                .background(MaterialTheme.colors.background)
                .padding(
                    start = dimensionResource(R.dimen.default_16),
                    top = paddingValues.calculateTopPadding(),
                    end = dimensionResource(R.dimen.default_16),
                    bottom = paddingValues.calculateBottomPadding(),
                )
                .verticalScroll(rememberScrollState()),
    ) {
        Text(
            text = stringResource(R.string.res_0x7f1300e6_string_delete_completed),
            modifier = Modifier.padding(top = 24.dp, bottom = 40.dp),
        )
    }
}

@Composable
fun EnterTextToDelete(
    model: DeleteAccountViewModel,
    state: DeleteAccountViewModel.ViewState.EnterTextToDelete,
    paddingValues: PaddingValues,
) {
    val context = LocalContext.current
    // Formats the title string with the deactivate string as its argument, and remembers the
    // result per context so it is not rebuilt on every recomposition.
    val helperText =
        remember(context) {
            val resources = context.resources
            resources.getString(
                R.string.res_0x7f1300ea_string_delete_title,
                resources.getString(R.string.res_0x7f1300e9_string_delete_deactivate),
            )
        }
    // Only works below the CompositionLocalProvider in DeleteAccountScreen; anywhere else this
    // throws.
    val snackbarHostState = LocalSnackbarHostState.current
    val coroutineScope = rememberCoroutineScope()

    Column(
        modifier =
            Modifier
                .fillMaxSize()
                .background(MaterialTheme.colors.background)
                .padding(
                    start = dimensionResource(R.dimen.default_16),
                    top = paddingValues.calculateTopPadding(),
                    end = dimensionResource(R.dimen.default_16),
                    bottom = paddingValues.calculateBottomPadding(),
                )
                .verticalScroll(rememberScrollState()),
    ) {
        Text(
            text = stringResource(R.string.res_0x7f1300e5_string_delete_main),
            modifier = Modifier.padding(top = 24.dp, bottom = 40.dp),
        )
        // A controlled field: the shown text changes only when the model updates state.enteredText
        // after onTextChanged.
        TextField(
            value = state.enteredText,
            onValueChange = { model.onTextChanged(it) },
            modifier = Modifier.fillMaxWidth(),
            label = { Text(helperText) },
            keyboardOptions = KeyboardOptions(capitalization = KeyboardCapitalization.Characters),
        )
        Spacer(Modifier.height(56.dp))
        // The press only asks the model to open the confirmation dialog, and whether the button is
        // enabled is decided entirely by the state.
        Button(
            onClick = {
                model.showConfirmationDialog()
            },
            modifier = Modifier.align(Alignment.CenterHorizontally),
            enabled = state.isButtonEnabled,
            colors = ButtonDefaults.textButtonColors(contentColor = MaterialTheme.colors.error),
        ) {
            Text(text = stringResource(R.string.res_0x7f0b00a6_string_delete_button))
        }
    }

    // Emitted after the form whenever the state reports loading.
    if (state.isLoading) {
        LoadingScreen(MaterialColors.shade30)
    }

    // The dialog stays in the composition while the flag is true, so closing it depends on the
    // model clearing that flag.
    if (state.isConfirmationDialogShowing) {
        ConfirmAccountDeletionDialog(model)
    }

    // Shows the error message once, then resets the entered text.
    LaunchedEffect(state.errorMessageResId) {
        // The effect restarts whenever the resource id changes and does nothing when it is null.
        // The work runs in the screen's remembered scope rather than the effect's own scope, so it
        // keeps going after the key changes.
        coroutineScope.launch {
            state.errorMessageResId?.let { messageResId ->
                val message = context.resources.getString(messageResId)
                // showSnackbar suspends until the snackbar is dismissed or times out, so the reset
                // below runs only after that.
                snackbarHostState.showSnackbar(message = message)
                model.resetEnteredText()
            }
        }
    }
}
