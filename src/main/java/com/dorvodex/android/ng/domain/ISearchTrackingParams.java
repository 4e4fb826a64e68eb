package com.dorvodex.android.ng.domain;

/**
 * Search context attached to tracking: page position, tokens, source page and section sizes.
 */
public interface ISearchTrackingParams {
    String getCurrency();

    String getFlightId();

    String getKeywords();

    String getLocation();

    int getPageNumber();

    int getPageSize();

    String getSearchId();

    String getSearchRequestToken();

    SourcePage getSearchSourcePage();

    String getSearchTrackingToken();

    SectionSizes getSectionSizes();

    String getSiteId();

    String getTk();

    int getTotalJobs();
}
