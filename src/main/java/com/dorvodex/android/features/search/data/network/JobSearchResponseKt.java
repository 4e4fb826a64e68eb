/*
 * Empty holder class with no fields or methods.
 */
package com.dorvodex.android.features.search.data.network;

public final class JobSearchResponseKt {
}
