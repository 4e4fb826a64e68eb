package app.debug

import app.jobs.UserRepository

class GetUserUseCase(
  private val userRepository: UserRepository,
) {
  /**
   * The signed-in user's e-mail, as the repository fetches it; suspends while it is fetched.
   */
  suspend fun getUser() = userRepository.fetchUserEmail()
}
