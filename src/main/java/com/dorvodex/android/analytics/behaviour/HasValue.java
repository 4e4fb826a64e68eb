/*
 * Declares getValue, the one string an implementing type exposes.
 */
package com.dorvodex.android.analytics.behaviour;

public interface HasValue {
    String getValue();
}
