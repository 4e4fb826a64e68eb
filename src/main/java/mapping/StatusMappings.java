/*
 * Lookup tables that turn raw status strings into domain enum values. They are built once in the
 * static initializer, and the getters return the fields directly. Keys must match exactly:
 * engagement keys are upper case and all other keys are lower case, so "Submitted" finds nothing
 * where "submitted" does. Looking up a key that is not in a map returns null, so callers need a
 * fallback.
 */
package mapping;

import com.dorvodex.android.ng.domain.ApplicationStatus;
import com.dorvodex.android.ng.domain.PromptBadge;
import com.dorvodex.android.ng.domain.UserEngagementState;

import java.util.Map;
import java.util.Set;

import myjobs.VideoScreeningStatus;

import kotlin.TuplesKt;

import kotlin.collections.MapsKt;
import kotlin.collections.SetsKt;

public abstract class StatusMappings {
    /**
     * Each final field is set exactly once, in the static block, before any getter can run.
     */
    public static final Map<String, UserEngagementState> engagementStates;
    public static final Map<String, ApplicationStatus> applicationStatuses;
    public static final Map<String, PromptBadge> promptBadges;
    public static final Set<String> planNames;
    public static final Map<String, VideoScreeningStatus> videoStates;

    static {
        // Both UNSEEN and NEW map to New, so this table cannot be inverted one to one; mapping New
        // back gives two possible strings.
        engagementStates = MapsKt.mapOf(
                TuplesKt.to("UNSEEN", UserEngagementState.New),
                TuplesKt.to("NEW", UserEngagementState.New),
                TuplesKt.to("SEEN", UserEngagementState.Seen),
                TuplesKt.to("VIEWED", UserEngagementState.Opened),
                TuplesKt.to("APP_STARTED", UserEngagementState.StartedApplication),
                TuplesKt.to("APP_FINISHED", UserEngagementState.Applied)
        );
        // Nine distinct strings map to nine distinct statuses; scheduled_interview and job_offered
        // use underscores, as the raw strings do.
        applicationStatuses = MapsKt.mapOf(
                TuplesKt.to("submitted", ApplicationStatus.Submitted),
                TuplesKt.to("shortlisted", ApplicationStatus.Shortlisted),
                TuplesKt.to("reviewed", ApplicationStatus.Reviewed),
                TuplesKt.to("contacted", ApplicationStatus.Contacted),
                TuplesKt.to("unsuccessful", ApplicationStatus.Unsuccessful),
                TuplesKt.to("scheduled_interview", ApplicationStatus.ScheduledInterview),
                TuplesKt.to("job_offered", ApplicationStatus.JobOffered),
                TuplesKt.to("successful", ApplicationStatus.Successful),
                TuplesKt.to("closed", ApplicationStatus.Closed)
        );
        // Only two badge strings are known, and any other badge string looks up as null.
        promptBadges = MapsKt.mapOf(
                TuplesKt.to("early_applicant", PromptBadge.EarlyApplicant),
                TuplesKt.to("expiring_soon", PromptBadge.ExpiringSoon)
        );
        // Only membership is checked here: contains("plus") is true, while contains("Plus") and
        // contains("pro") are false.
        planNames = SetsKt.setOf("max", "plus");
        // Both submitted and video_ready map to Submitted, so a ready video is shown the same way
        // as a submitted one; only error maps to Error.
        videoStates = MapsKt.mapOf(
                TuplesKt.to("submitted", VideoScreeningStatus.Submitted),
                TuplesKt.to("video_ready", VideoScreeningStatus.Submitted),
                TuplesKt.to("error", VideoScreeningStatus.Error)
        );
    }

    /**
     * Returns the shared map itself, not a copy.
     */
    public static final Map<String, ApplicationStatus> getApplicationStatuses() {
        return applicationStatuses;
    }

    /**
     * Returns the shared engagement map; a lookup such as get("VIEWED") gives Opened.
     */
    public static final Map<String, UserEngagementState> getEngagementStates() {
        return engagementStates;
    }

    /**
     * Returns the shared plan-name set, which holds exactly two entries.
     */
    public static final Set<String> getPlanNames() {
        return planNames;
    }

    /**
     * Returns the shared badge map; get("expiring_soon") gives ExpiringSoon.
     */
    public static final Map<String, PromptBadge> getPromptBadges() {
        return promptBadges;
    }

    /**
     * Returns the shared video map; get("video_ready") gives Submitted, not a separate ready
     * state.
     */
    public static final Map<String, VideoScreeningStatus> getVideoStates() {
        return videoStates;
    }
}
