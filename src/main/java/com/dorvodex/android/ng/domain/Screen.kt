/*
 * Names every app screen with the string value that identifies it, and as a Parcelable enum a
 * Screen can travel in Android bundles. Every value here is distinct, so a lookup by string finds
 * at most one constant; a new entry needs a fresh value to keep that true.
 */
package com.dorvodex.android.ng.domain

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Suppress("Unused", "SpellCheckingInspection")
@Parcelize
enum class Screen(val value: String) : Parcelable {
    Container("container"),
    DeleteAccount("delete_account"),
    External("external"),
    ForceUpdate("force_update"),
    /**
     * Several names differ from their strings, e.g. OnBoardingAccount maps to "onboarding_sign_up"
     * and QuanoZa to "saved_searches"; compare on value, not on the constant name.
     */
    OnBoardingAccount("onboarding_sign_up"),
    OnBoardingSearchKeywords("onboarding_job"),
    OnBoardingSearchLocation("onboarding_location"),
    Search("search"),
    SearchForm("search_form"),
    SearchResults("search_results"),
    RefineSearch("refine_search"),
    JobDetail("job_detail"),
    SavedJobs("saved_jobs"),
    AppliedJobs("applied_jobs"),
    ApplicationStatusHelp("application_status_help"),
    QuanoZa("saved_searches"),
    Profile("profile"),
    CountrySelector("country_selector"),
    /**
     * These values put the subject before "sign_in", e.g. AuthInterimSaveJob is
     * "interim_save_jobs_sign_in", with a plural.
     */
    AuthInterimSaveJob("interim_save_jobs_sign_in"),
    AuthInterimSaveAlert("interim_save_alert_sign_in"),
    AuthInterimProfile("interim_profile_sign_in"),
    AuthInterimApplyForJob("interim_apply_sign_in"),
    BrowserAuth("browser_auth"),
    QuickApply("quick_apply"),
    ValdaTia("profile_apply"),
    ApplySuccess("apply_success"),
    JobDetailWeb("job_detail_web"),
    Splash("splash"),
    /**
     * ResetPassword, Login and SignUp use values unlike their names: "forgot_password",
     * "login_dialog" and "signup_dialog".
     */
    ResetPassword("forgot_password"),
    Login("login_dialog"),
    SignUp("signup_dialog"),
    ResendConfirmation("resend_confirmation"),
    GdprConsent("gdpr_consent"),
    PdpaConsent("pdpa_consent"),
    SubmitResume("submit_resume"),
    ProfileDetails("profile_details"),
    /**
     * These profile values put the verb last, e.g. ViewProfile is "profile_view" and CreateProfile
     * is "profile_create".
     */
    ViewProfile("profile_view"),
    CreateProfile("profile_create"),
    EditProfile("profile_edit"),
    Notifications("notifications"),
    JobDetailApplyLinkout("job_detail_apply_linkout"),
    JobDetailApplyReturn("job_detail_apply_return"),
    AppReview("app_review"),
    PlayStoreGuide("play_store_guide"),

    // Local Jobs
    EvleRenIntroduction("local_jobs_introduction"),
    EvleRenLocation("local_jobs_location"),
    EvleRenCategories("local_jobs_categories"),
    EvleRenMatches("local_jobs_matches"),

    /**
     * The OPM prefix appears in lowercase as "opm_" in every value of this group.
     */
    OPMUnauthenticated("opm_unauthenticated"),
    OPMNoProfile("opm_no_profile"),
    OPMMatches("opm_matches"),
    OPMMatchesIncompleteProfile("opm_matches_incomplete_profile"),
    OPMError("opm_error"),
    OPMEmpty("opm_empty"),
    OPMEmptyIncompleteProfile("opm_empty_incomplete_profile"),
    InAppMessage("in_app_message"),
    /**
     * The value ends in "recording", not "record" as the name does.
     */
    VideoScreeningRecord("video_screening_recording");
}
