/*
 * Turns a list of A/B experiment names into a set.
 */
package com.dorvodex.android.ng.domain;

import java.util.List;
import java.util.Set;

import kotlin.collections.SetsKt;
import kotlin.collections.CollectionsKt;

public final class SearchTrackingParamsKt {
    public static final Set<String> toAbExperimentList(List<String> list) {
        Set set;
        // A null list gives an empty set, and duplicates collapse; for example, ["a","a","b"]
        // gives {a,b}.
        return (list == null || (set = CollectionsKt.toSet(list)) == null) ? SetsKt.emptySet() : set;
    }
}
