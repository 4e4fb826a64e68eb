/*
 * Each constant ties a feature to its string key, and FeatureManager takes these constants to
 * resolve a flag's state. No constant here passes defaultValue. Every flag therefore defaults to
 * false, and a feature stays off until remote config or a local override turns it on.
 */
package app.network

/**
 * Feature toggles; [key] names the value in Firebase Remote Config and in the local override
 * store, and [defaultValue] applies when neither has one.
 */
enum class FeatureFlag(val key: String, val defaultValue: Boolean = false) {
    /**
     * Each key is its constant's name in lowercase. Changing a key string points the flag at a
     * different remote value and leaves behind any local override stored under the old key.
     */
    AGGREGATED_FEEDBACK("aggregated_feedback"),
    AGGREGATED_JOBS("aggregated_jobs"),
    BFF_APPLIED_JOBS("bff_applied_jobs"),
    BFF_GATEWAY("bff_gateway"),
    BROWSER_BASED_AUTHENTICATION("browser_based_authentication"),
    CUSTOM_AWS_LOCATION_API("custom_aws_location_api"),
    DESTINATION_DEEP_LINKS("destination_deep_links"),
    DIRECT_POSTED_JOBS("direct_posted_jobs"),
    DIRECT_POSTED_PROFILE("direct_posted_profile"),
    FORCE_SHOW_GDPR("force_show_gdpr"),
    FORCE_SHOW_PDPA("force_show_pdpa"),
    JSE_EXTRA_COUNTRIES("jse_extra_countries"),
    MATCH_TAB_FIRST("match_tab_first"),
    ONE_CLICK_APPLY("one_click_apply"),
    ON_PLATFORM_MATCHING("on_platform_matching"),
    ON_PLATFORM_MATCHING_APPLY("on_platform_matching_apply"),
    ON_PLATFORM_MATCHING_NOTIFICATIONS("on_platform_matching_notifications"),
    PROFILE_ABOUT_ME("profile_about_me"),
    PROFILE_CITIZENSHIP_FIELD("profile_citizenship_field"),
    PROFILE_DOB_FIELD("profile_dob_field"),
    PROFILE_GENDER_FIELD("profile_gender_field"),
    PROFILE_HIGHEST_EDUCATION_FIELD("profile_highest_education_field"),
    PROFILE_JOB_TYPE_FIELD("profile_job_type_field"),
    PROFILE_ONBOARDING("profile_onboarding"),
    PROFILE_OPTIONAL_RESUME("profile_optional_resume"),
    PROFILE_RESUME_DOWNLOAD("profile_resume_download"),
    PROFILE_ROLE_PREFERENCES("profile_role_preferences"),
    PROFILE_SHIFT_AVAILABILITY("profile_shift_availability"),
    PROFILE_WORK_EXPERIENCE("profile_work_experience"),
    SEARCH_FORM_COMPOSE("search_form_compose"),
    SHOW_JOB_COUNT("show_job_count"),
    SHOW_SPONSORED_INDICATOR("show_sponsored_indicator"),
    VIDEO_SCREENING("video_screening"),
}
