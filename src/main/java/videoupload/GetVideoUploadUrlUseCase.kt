/*
 * Fetches the upload URL for a job's screening video, adding the user's site id to the request.
 */
package videoupload

import app.jobs.UserRepository

/**
 * Asks for the link the recording of a job's screening answer is put to, for a file of the given
 * type (such as "mp4").
 */
class GetVideoUploadUrlUseCase(
    private val service: VideoUploadService,
    private val userRepository: UserRepository,
) {
    /**
     * Only the response's url is returned.
     */
    suspend operator fun invoke(jobId: String, fileType: String): String =
        service.getUploadUrl(jobId = jobId, siteId = userRepository.getSiteId(), fileType = fileType).url
}
