/*
 * Copies a job's external link to the clipboard under the label "externalUrl", or a fixed
 * placeholder when the link is absent.
 */
package app.jobs

import com.dorvodex.android.ng.domain.Job

class JobLinkCopier(
    private val clipboardRepository: ClipboardCopier,
) {
    suspend fun copyJobLink(job: Job) {
        val link = job.content.externalLink ?: "no link available"
        clipboardRepository.copyToClipboard("externalUrl", link)
    }
}
