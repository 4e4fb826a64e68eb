/*
 * key holds the exact remote config name. Renaming a constant is harmless, but changing its key
 * reads a different remote value.
 */
package app.network

/** String values read from remote config through [ConfigRepository.getRemoteString]. */
enum class ConfigKey(val key: String) {
    AWS_COGNITO_IDENTITY_POOL_ID("aws_cognito_identity_pool_id"),
    AWS_PLACE_INDEX("aws_place_index"),
    CUSTOM_TABS_BLACKLIST("custom_tabs_blacklist"),
    EXTERNAL_BROWSERS_BLACKLIST("external_browsers_blacklist"),
}
