/*
 * Shows a JoraWebView page using the URL, back-navigation flag and screen that newInstance stores
 * in the arguments, which are read lazily on first use. Each view model event received while
 * started runs setupWebView, which sets cookies and a ChromeClient and loads the URL again. Back
 * handling follows page history only when the flag allows it. For file uploads, ChromeClient
 * stores filePathCallback and launches a chooser, and onActivityResult sends back the picked URIs
 * and clears it.
 */
package com.dorvodex.android.presentation.webview

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.Toast
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.dorvodex.android.ng.domain.Screen
import dagger.hilt.android.AndroidEntryPoint
import app.binding.WebViewBinding
import kotlinx.coroutines.launch
import navigation.BackNavigable
import viewmodel.FileChooserViewModel

@AndroidEntryPoint
class WebViewFragment() : Hilt_WebViewFragment(), BackNavigable {

    companion object {
        /**
         * These keys must match the read*Arg helpers, and the Screen is stored as a Serializable.
         */
        fun newInstance(url: String, isBackNavEnabled: Boolean, screen: Screen): WebViewFragment {
            return WebViewFragment().apply {
                arguments = Bundle().apply {
                    putString("urlKey", url)
                    putBoolean("isBackNavEnabledKey", isBackNavEnabled)
                    putSerializable("screenKey", screen)
                }
            }
        }
    }

    /**
     * Non-null only between onCreateView and onDestroyView.
     */
    private var binding: WebViewBinding? = null

    private val url by lazy {
        readUrlArg()
    }

    private val isBackNavEnabled by lazy {
        readBackNavArg()
    }

    override val screen: Screen by lazy {
        readScreenArg()
    }

    /**
     * Request code that links chooser results in onActivityResult to the launch in ChromeClient.
     */
    private val fileChooserRequestCode = 100
    private var filePathCallback: ValueCallback<Array<Uri>>? = null

    val viewModel: FileChooserViewModel by viewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        binding = WebViewBinding.inflate(inflater, container, false)
        return requireBinding().root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewModel.initialize()

        // Collection stops below STARTED and starts again on return, so setupWebView runs once for
        // each event received while the view is visible.
        lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.events
                    .collect {
                        setupWebView()
                    }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Released so the destroyed view hierarchy is not held, and requireBinding throws after
        // this point.
        binding = null
    }

    private fun requireBinding(): WebViewBinding {
        return binding!!
    }

    private fun readUrlArg(): String {
        return arguments?.getString("urlKey")
            ?: throw IllegalArgumentException("No url argument provided")
    }

    private fun readBackNavArg(): Boolean {
        // getBoolean returns false for a missing key, so this throws only when there is no
        // arguments bundle.
        return arguments?.getBoolean("isBackNavEnabledKey")
            ?: throw IllegalArgumentException("No isBackNavEnabled argument provided")
    }

    private fun readScreenArg(): Screen {
        return (arguments?.getSerializable("screenKey") as? Screen)
            ?: throw IllegalArgumentException("No screen argument provided")
    }

    fun screen(): Screen = screen

    override fun navigateBack() {
        if (isBackNavEnabled) {
            requireBinding().webView.goBack()
        }
    }

    override fun canNavigateBack(): Boolean {
        // True only when the flag is set and the WebView has history to go back to.
        return isBackNavEnabled && requireBinding().webView.canGoBack()
    }

    inner class ChromeClient : WebChromeClient() {
        override fun onProgressChanged(webView: WebView, progress: Int) {
            // Progress runs from 0 to 100, so the bar stays until loading finishes; binding can
            // already be null if the view was destroyed mid-load.
            binding?.joraWebViewProgress?.visibility =
                if (progress < 100) View.VISIBLE else View.GONE
        }

        override fun onShowFileChooser(webView: WebView, filePathCallback: ValueCallback<Array<Uri>>,
                                       fileChooserParams: FileChooserParams): Boolean {
            // Stored before launching so onActivityResult can answer the WebView.
            setFilePathCallback(filePathCallback)
            val intent = fileChooserParams.createIntent()
            try {
                startActivityForResult(intent, getFileChooserRequestCode())
            } catch (e: ActivityNotFoundException) {
                // When no chooser app exists, the callback is dropped and false is returned, so
                // the fragment keeps no pending request.
                setFilePathCallback(null)
                activity?.let {
                    Toast.makeText(it, "Cannot open file chooser", Toast.LENGTH_LONG).show()
                }
                return false
            }
            return true
        }
    }

    fun getFileChooserRequestCode(): Int = fileChooserRequestCode

    fun setFilePathCallback(callback: ValueCallback<Array<Uri>>?) {
        filePathCallback = callback
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == getFileChooserRequestCode()) {
            // parseResult returns null when the pick is cancelled, and that null still answers the
            // pending request.
            val uris: Array<Uri>? = WebChromeClient.FileChooserParams.parseResult(resultCode, data)
            filePathCallback?.onReceiveValue(uris)
            // Cleared so each request is answered only once.
            filePathCallback = null
        }
    }

    fun reload() {
        requireBinding().webView.reload()
    }

    private fun setupWebView() {
        val webView = requireBinding().webView

        // Turns off remote inspection for every WebView in the process.
        WebView.setWebContentsDebuggingEnabled(false)
        CookieManager.getInstance().setAcceptCookie(true)
        // First-party cookies are accepted, but third-party cookies are refused for this WebView.
        CookieManager.getInstance().setAcceptThirdPartyCookies(webView, false)

        webView.webChromeClient = ChromeClient()

        webView.loadUrl(url)
    }
}
