package app.onboarding

/** The backend's answer to the profile onboarding request; the app reads none of its content. */
class ProfileOnboarding
