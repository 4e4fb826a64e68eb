/*
 * Injects JobDetailActivity's members once, when its context first becomes available. The
 * constructor registers a listener that calls inject, and a flag turns later calls into no-ops.
 */
package com.dorvodex.android.features.jobdetail.presentation;

import android.content.Context;

import zentelio.JobDetailActivityInjector;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

import com.dorvodex.android.presentation.activities.InAppMessagingActivity;

public abstract class BaseJobDetailActivity extends InAppMessagingActivity {
   private boolean injected = false;

   /**
    * Registering in the constructor puts the listener in place before the context is first
    * available.
    */
   BaseJobDetailActivity() {
      this.registerInjector();
   }

   // Injects members as soon as a context becomes available.
   private void registerInjector() {
      this.addOnContextAvailableListener(new OnContextAvailableListener() {
         @Override
         public void onContextAvailable(Context context) {
            BaseJobDetailActivity.this.inject();
         }
      });
   }

   @Override
   protected void inject() {
      if (!this.injected) {
         // Set before the call, so inject is not repeated even if it fails. The casts assume this
         // object is a JobDetailActivity that implements GeneratedComponentManagerHolder.
         this.injected = true;
         ((JobDetailActivityInjector)((GeneratedComponentManagerHolder)UnsafeCasts.unsafeCast(this)).generatedComponent()).inject((JobDetailActivity)UnsafeCasts.unsafeCast(this));
      }
   }
}
