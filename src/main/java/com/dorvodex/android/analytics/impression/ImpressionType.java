/*
 * Two impression kinds, JOB and SALARY_GRAPH, with a Kotlin entries list built once from values()
 * and returned by getEntries().
 */
package com.dorvodex.android.analytics.impression;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ImpressionType {
  JOB,
  SALARY_GRAPH;
  private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());

  public static EnumEntries getEntries() {
    return entries;
  }
}
