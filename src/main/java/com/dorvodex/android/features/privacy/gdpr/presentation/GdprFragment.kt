/*
 * Shows a dialog asking for GDPR consent that the user cannot cancel. It builds the terms and
 * privacy links for the user's country and opens tapped links in a browser custom tab. On the
 * button press it hands control to the activity-scoped SplashViewModel before dismissing itself.
 * The view binding exists only between onCreateView and onDestroyView, so every view access here
 * happens inside that window. Callers open it through the companion show.
 */
package com.dorvodex.android.features.privacy.gdpr.presentation

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.activityViewModels
import app.binding.ScrollFormBinding
import app.browser2.BrowserLauncher
import com.dorvodex.android.R
import com.dorvodex.android.analytics.behaviour.ScreenViewTracking
import com.dorvodex.android.features.splash.presentation.SplashViewModel
import com.dorvodex.android.ng.domain.CountryHelper
import com.dorvodex.android.ng.domain.Screen
import dagger.hilt.android.AndroidEntryPoint
import fragments.findOrCreate
import javax.inject.Inject
import ui.legal.TermsLinkText
import app.jobs.UserRepository

@AndroidEntryPoint
class GdprFragment: Hilt_GdprFragment() {

    @Inject
    lateinit var userRepository: UserRepository

    @Inject
    lateinit var countryHelper: CountryHelper

    @Inject
    lateinit var chromeTabManager: BrowserLauncher

    /**
     * activityViewModels scopes the ViewModel to the host activity, so startGdprFlow acts on the
     * activity's instance rather than one owned by this dialog.
     */
    private val viewModel: SplashViewModel by activityViewModels()

    private var binding: ScrollFormBinding? = null

    /**
     * Throws if read before onCreateView sets binding or after onDestroyView clears it.
     */
    private val _binding: ScrollFormBinding get() = binding!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.DialogLight)
        // With isCancelable false, back presses and outside taps do not dismiss the dialog,
        // leaving the button as the way to close it here.
        isCancelable = false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToRoot is false because the fragment framework attaches the returned root view
        // itself.
        binding = ScrollFormBinding.inflate(inflater, container, false)

        return _binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clears the binding so it is not held after onDestroyView; any later _binding read throws.
        binding = null
    }

    override fun onResume() {
        super.onResume()
        // Tracking in onResume counts the screen each time the dialog returns to the foreground,
        // not only when it is created.
        ScreenViewTracking.trackScreenView(this::class.java, Screen.GdprConsent)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val tosUrl: String = countryHelper.getTermOfServiceUrl(userRepository.getCountry())
        val pnpUrl: String = countryHelper.getPrivacyPolicyUrl(userRepository.getCountry())

        // Passes both URLs, the consent string resource and gdprMessageText to TermsLinkText; the
        // trailing lambda receives a tapped link's Uri and opens it in a custom tab.
        TermsLinkText(
            tosUrl,
            pnpUrl,
            _binding.gdprMessageText,
            R.string.privacy_gdpr_consent_description,
        ) { url: Uri ->
            chromeTabManager.openInCustomTab(url)
        }

        // startGdprFlow runs before dismiss so the shared ViewModel is told before this dialog goes.
        _binding.button.setOnClickListener {
            viewModel.startGdprFlow()
            dismiss()
        }
    }

    companion object {

        // Shows the dialog tagged with this class name when none is held for the activity yet
        fun show(activity: FragmentActivity): GdprFragment {
            val tag = GdprFragment::class.java.name
            return activity.findOrCreate {
                GdprFragment().also { it.show(activity.supportFragmentManager, tag) }
            }
        }
    }

}
