/*
 * Consumer of events of type T that can also clear its state or its timing, and save or restore
 * that state in a Bundle under a key.
 */
package com.dorvodex.android.analytics.impression;

import java.util.function.Consumer;

import android.os.Bundle;

public interface IImpressionTracker<T> extends Consumer<T> {
  @Override
  void accept(T event);

  void reset();

  void resetTiming();

  void saveInstanceState(String key, Bundle outState);

  void restoreInstanceState(String key, Bundle savedInstanceState);
}
