/*
 * Gives ValdaTiaActivity Hilt member injection: a listener added at construction calls inject once
 * the activity's context becomes available.
 */
package com.dorvodex.android.features.valdatia.presentation;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import app.profile2.ValdaTiaActivityComponent;

import com.dorvodex.android.presentation.activities.InAppMessagingActivity;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_ValdaTiaActivity extends InAppMessagingActivity {
  private boolean injected = false;

  Hilt_ValdaTiaActivity() {
    // The listener is registered in the constructor so it is already in place before the
    // context-available event is sent.
    registerContextListener();
  }

  private void registerContextListener() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        inject();
      }
    });
  }

  @Override
  protected void inject() {
    if (!injected) {
      // The cast relies on this object implementing GeneratedComponentManagerHolder through a
      // supertype; otherwise it throws ClassCastException.
      injected = true;
      ((ValdaTiaActivityComponent) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent()).injectActivity(UnsafeCasts.<ValdaTiaActivity>unsafeCast(this));
    }
  }
}
