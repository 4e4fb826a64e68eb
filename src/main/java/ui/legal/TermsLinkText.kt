/*
 * Formats a string resource with the terms and privacy labels, marks each label as clickable, and
 * passes the matching URL as a Uri to one callback when a label is tapped.
 */
package ui.legal

import android.net.Uri
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.core.net.toUri
import com.dorvodex.android.R
import spans.SpanHelper

class TermsLinkText(
    termOfServiceUrl: String,
    privacyPolicyUrl: String,
    textView: TextView,
    @StringRes textResId: Int,
    ctaLabel: String = "",
    onLinkClicked: (Uri) -> Unit
) {

    init {
        val context = textView.context
        // Without LinkMovementMethod, taps on ClickableSpans in the TextView do nothing.
        textView.movementMethod = LinkMovementMethod.getInstance()
        val termsString = context.getString(R.string.terms_of_service_btn_label)
        val privacyPolicyString = context.getString(R.string.privacy_policy_btn_label)
        // The resource gets three format arguments in this order: the terms label, the privacy
        // label and ctaLabel, which is empty unless the caller supplies one.
        val text = context.getString(textResId, termsString, privacyPolicyString, ctaLabel)
        val spannableString = SpannableString(text)
        // The terms span is applied first, and that result is passed to the second call, so both
        // spans end up in one text.
        val spannedText = SpanHelper.applySpan(
            spannableString,
            termsString,
            LinkClickableSpan(
                onLinkClicked = { openTermsLink(onLinkClicked, termOfServiceUrl) }
            )
        ).let { applySpan ->
            SpanHelper.applySpan(
                applySpan,
                privacyPolicyString,
                LinkClickableSpan(
                    onLinkClicked = { openPrivacyLink(onLinkClicked, privacyPolicyUrl) }
                )
            )
        }

        textView.text = spannedText
    }

    private fun openTermsLink(onLinkClicked: (Uri) -> Unit, url: String) {
        // The URL string is parsed only when the link is tapped, not when the text is built.
        val termsUrl = url.toUri()
        onLinkClicked(termsUrl)
    }

    private fun openPrivacyLink(onLinkClicked: (Uri) -> Unit, url: String) {
        val privacyPolicyUrl = url.toUri()
        onLinkClicked(privacyPolicyUrl)
    }
}
