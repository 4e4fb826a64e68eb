package mapping;

import com.dorvodex.android.ng.domain.ApplicationStatus;
import com.dorvodex.android.ng.domain.PromptBadge;
import com.dorvodex.android.ng.domain.UserEngagementState;

import java.util.Map;
import java.util.Set;

import myjobs.VideoScreeningStatus;

import lang.SiteJobsFactory;

import collections.MapUtils;
import collections.SetUtils;

/**
 * Lookup tables from the raw status strings to domain values, built once when the class loads and
 * shared by every caller.
 */
public abstract class StatusMappings {
    private static final Map<String, UserEngagementState> engagementStates;
    private static final Map<String, ApplicationStatus> applicationStatuses;
    private static final Map<String, PromptBadge> promptBadges;
    private static final Set<String> planNames;
    private static final Map<String, VideoScreeningStatus> videoStates;

    static {
        // Both "UNSEEN" and "NEW" map to New, so a reverse lookup from New can't tell which string
        // came in.
        engagementStates = MapUtils.mapOf(
                SiteJobsFactory.to("UNSEEN", UserEngagementState.New),
                SiteJobsFactory.to("NEW", UserEngagementState.New),
                SiteJobsFactory.to("SEEN", UserEngagementState.Seen),
                SiteJobsFactory.to("VIEWED", UserEngagementState.Opened),
                SiteJobsFactory.to("APP_STARTED", UserEngagementState.StartedApplication),
                SiteJobsFactory.to("APP_FINISHED", UserEngagementState.Applied)
        );
        // Keys are lower case and snake case; lookups match them exactly, so "Submitted" is not
        // found.
        applicationStatuses = MapUtils.mapOf(
                SiteJobsFactory.to("submitted", ApplicationStatus.Submitted),
                SiteJobsFactory.to("shortlisted", ApplicationStatus.Shortlisted),
                SiteJobsFactory.to("reviewed", ApplicationStatus.Reviewed),
                SiteJobsFactory.to("contacted", ApplicationStatus.Contacted),
                SiteJobsFactory.to("unsuccessful", ApplicationStatus.Unsuccessful),
                SiteJobsFactory.to("scheduled_interview", ApplicationStatus.ScheduledInterview),
                SiteJobsFactory.to("job_offered", ApplicationStatus.JobOffered),
                SiteJobsFactory.to("successful", ApplicationStatus.Successful),
                SiteJobsFactory.to("closed", ApplicationStatus.Closed)
        );
        // Only these two badge keys are known; any other key has no entry here.
        promptBadges = MapUtils.mapOf(
                SiteJobsFactory.to("early_applicant", PromptBadge.EarlyApplicant),
                SiteJobsFactory.to("expiring_soon", PromptBadge.ExpiringSoon)
        );
        // Plain set of plan names, so a check is only a membership test.
        planNames = SetUtils.setOf("max", "plus");
        // "submitted" and "video_ready" both map to Submitted, and the "submitted" key here is
        // separate from the one in applicationStatuses.
        videoStates = MapUtils.mapOf(
                SiteJobsFactory.to("submitted", VideoScreeningStatus.Submitted),
                SiteJobsFactory.to("video_ready", VideoScreeningStatus.Submitted),
                SiteJobsFactory.to("error", VideoScreeningStatus.Error)
        );
    }

    /**
     * Returns the shared map itself, not a copy, under a raw type, so callers must cast the
     * values.
     */
    public static final Map getApplicationStatuses() {
        return applicationStatuses;
    }

    public static final Map getEngagementStates() {
        return engagementStates;
    }

    public static final Set getPlanNames() {
        return planNames;
    }

    public static final Map getPromptBadges() {
        return promptBadges;
    }

    public static final Map getVideoStates() {
        return videoStates;
    }
}
