/*
 * Holds a resume string on success, or an error type and throwable on failure.
 */
package app.profile3

sealed class ResumeParseResult {
    class Success(val resume: String) : ResumeParseResult()
    class Failure(val errorType: UploadErrorType, val throwable: Throwable) : ResumeParseResult()
}
