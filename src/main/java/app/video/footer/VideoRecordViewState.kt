/*
 * Immutable snapshot of the video recording screen's state, including the onClickBetaFeatureInfo
 * click handler.
 */
package app.video.footer

import videostate.ActiveScreen

data class VideoRecordViewState(
  val activeScreen: ActiveScreen,
  val uploadProgress: Float = 0f,
  val cameraView: CameraViewState,
  val preview: PreviewViewState,
  val jobTitle: String = "",
  val companyName: String = "",
  val onClickBetaFeatureInfo: () -> Unit,
)
