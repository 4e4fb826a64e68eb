package app.debug

import app.jobs.UserRepository

class GetUserUseCase(
  private val userRepository: UserRepository,
) {
  /**
   * Returns whatever the repository returns for the user, unchanged, and suspends with it.
   */
  suspend fun getUser() = userRepository.getUser()
}
