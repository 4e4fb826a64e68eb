package com.dorvodex.android.analytics.impression;

import app.analytics.tracking.ViewAttributes;

import java.util.List;

/**
 * Used to track impressions of job list.
 */
public interface JobListImpressionDispatcher {
    /**
     * @param searchId used to identify the Search
     * @param items    the items that had impressions
     * @param pageNr   the page number the impressions occurred
     */
    void dispatchImpressions(long searchId, List<ViewAttributes> items, int pageNr);
}
