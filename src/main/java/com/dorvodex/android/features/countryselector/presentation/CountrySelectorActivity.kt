/*
 * Compose activity for choosing a country, opened through FilterByContract, which puts the
 * FilterBy value in the launch intent. The view model's effects drive how it closes:
 * FinishWithNewSiteId returns RESULT_OK with the new site id, while Finish closes without setting
 * a result. The contract turns an OK result into that site id and any other result code into null,
 * so a plain Finish reaches the caller as null. A screen view is tracked on every resume.
 */
package com.dorvodex.android.features.countryselector.presentation

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContract
import androidx.activity.viewModels
import com.dorvodex.android.analytics.behaviour.ScreenViewTracking
import com.dorvodex.android.ng.domain.Screen
import dagger.hilt.android.AndroidEntryPoint
import theme.joraTheme
import ui.CountrySelectorScreen

@AndroidEntryPoint
class CountrySelectorActivity : BaseCountrySelectorActivity() {

    class FilterByContract : ActivityResultContract<FilterByContract.FilterBy, String?>() {
        override fun createIntent(context: Context, input: FilterBy): Intent =
            buildIntent(context, input)

        fun buildIntent(context: Context, input: FilterBy) =
            Intent(context, CountrySelectorActivity::class.java).apply {
                // FilterBy is an enum, so it is stored as a Serializable extra.
                putExtra(EXTRA_FILTER_BY, input)
            }

        override fun parseResult(resultCode: Int, intent: Intent?): String? {
            return when (resultCode) {
                // Both assertions throw if an OK result comes without an intent or without the
                // site id; handleEffect always sets that extra together with RESULT_OK.
                Activity.RESULT_OK -> intent!!.getStringExtra(RESULT_ARG_UPDATED_SITE_ID)!!
                else -> null
            }
        }

        enum class FilterBy {
            ALL,
            DIRECT_MARKET_SITES
        }
    }

    private val viewModel by viewModels<CountrySelectorViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        viewModel.effectFlow.observe(this, ::handleEffect)
        setContent {
            joraTheme {
                CountrySelectorScreen(
                    viewState = viewModel.viewState,
                    snackBarMessage = viewModel.snackBarMessage,
                    onBackPressed = { onBackPressedDispatcher.onBackPressed() },
                )
            }
        }
    }

    override fun onResume() {
        super.onResume()
        ScreenViewTracking.trackScreenView(this.javaClass, Screen.CountrySelector, true)
    }

    private fun handleEffect(effect: CountrySelectorViewModel.Effect) {
        when (effect) {
            is CountrySelectorViewModel.Effect.FinishWithNewSiteId -> {
                val data = Intent().apply {
                    putExtra(RESULT_ARG_UPDATED_SITE_ID, effect.siteId)
                }
                setResult(Activity.RESULT_OK, data)
                finish()
            }

            // No result is set, so the caller gets RESULT_CANCELED, which parseResult turns into
            // null.
            CountrySelectorViewModel.Effect.Finish -> finish()
        }
    }

    private companion object {
        /**
         * Declared in the private companion; the nested contract class can still read these keys
         * because it is inside the same outer class.
         */
        const val EXTRA_FILTER_BY = "EXTRA_FILTER_BY"
        const val RESULT_ARG_UPDATED_SITE_ID = "RESULT_ARG_UPDATED_SITE_ID"
    }
}
