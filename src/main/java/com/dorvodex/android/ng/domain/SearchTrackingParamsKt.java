package com.dorvodex.android.ng.domain;

import java.util.List;
import java.util.Set;

import xk.f0_2;
import xk.v_2;

public final class SearchTrackingParamsKt {
    /**
     * A null list gives an empty set instead of null; duplicate entries collapse into one.
     */
    public static final Set<String> toAbExperimentList(List<String> list) {
        Set set;
        return (list == null || (set = v_2.h1(list)) == null) ? f0_2.e() : set;
    }
}
