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
import fragments.getOrCreate
import javax.inject.Inject
import legal.LegalLinksTextBinder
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
     * Scoped to the activity, so the call made from the button reaches a ViewModel that outlives
     * this dialog.
     */
    private val viewModel: SplashViewModel by activityViewModels()

    private var binding: ScrollFormBinding? = null

    /**
     * Throws if read before I0 sets binding or after L0 clears it.
     */
    private val _binding: ScrollFormBinding get() = binding!!

    override fun E0(savedInstanceState: Bundle?) {
        super.E0(savedInstanceState)
        p2(STYLE_NORMAL, R.style.DialogLight)
        n2(false)
    }

    override fun I0(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = ScrollFormBinding.inflate(inflater, container, false)

        return _binding.root
    }

    override fun L0() {
        super.L0()
        // Clears the binding so it is not held after L0; any later _binding read throws.
        binding = null
    }

    override fun Z0() {
        super.Z0()
        ScreenViewTracking.trackScreenView(this, Screen.GdprConsent)
    }

    override fun d1(view: View, savedInstanceState: Bundle?) {
        super.d1(view, savedInstanceState)

        // Both URLs are picked by the same country from userRepository.
        val tosUrl: String = countryHelper.getTermOfServiceUrl(userRepository.getCountry())
        val pnpUrl: String = countryHelper.getPrivacyPolicyUrl(userRepository.getCountry())

        LegalLinksTextBinder(
            tosUrl,
            pnpUrl,
            _binding.gdprMessageText,
            R.string.privacy_gdpr_consent_description,
        ) { url: Uri ->
            chromeTabManager.openInCustomTab(url)
        }

        // startGdprFlow runs before d2 so the shared ViewModel is told before this dialog goes.
        _binding.button.setOnClickListener {
            viewModel.startGdprFlow()
            d2()
        }
    }

    companion object {

        // Shows the dialog tagged with this class name when none is held for the activity yet
        fun show(activity: FragmentActivity): GdprFragment {
            val tag = GdprFragment::class.java.name
            return getOrCreate(activity) {
                GdprFragment().also { it.r2(activity.l0(), tag) }
            }
        }
    }

}
