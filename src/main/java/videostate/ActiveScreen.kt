/*
 * Four exclusive steps; UPLOADING_ERROR is its own step rather than a flag on UPLOADING.
 */
package videostate

/**
 * Which step of the video screening answer is on screen.
 */
enum class ActiveScreen {
    RECORDING,
    PREVIEWING,
    UPLOADING,
    UPLOADING_ERROR,
}
