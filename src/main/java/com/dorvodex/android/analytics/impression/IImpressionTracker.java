package com.dorvodex.android.analytics.impression;

import app.events.EventConsumer;

import android.os.Bundle;

/**
 * Impression tracking that can be cleared and carried across saved instance state under a
 * caller-chosen key.
 */
public interface IImpressionTracker extends EventConsumer {
  @Override
  void accept(Object event);

  void reset();

  void resetTiming();

  /**
   * The same key must be passed to restoreInstanceState to read the state back.
   */
  void saveInstanceState(String key, Bundle outState);

  void restoreInstanceState(String key, Bundle savedInstanceState);
}
