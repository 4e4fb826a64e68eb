package com.dorvodex.android.features.jobdetail.presentation;

import android.content.Context;

import zentelio.JobDetailActivityInjector;

import i.b_2;

import Qi.c_2;
import Qi.e_2;

import com.dorvodex.android.presentation.activities.InAppMessagingActivity;

public abstract class BaseJobDetailActivity extends InAppMessagingActivity {
   private boolean injected = false;

   BaseJobDetailActivity() {
      // Registered in the constructor so the listener exists before any context is delivered.
      this.registerInjector();
   }

   // Injects members as soon as a context becomes available.
   private void registerInjector() {
      // Injection runs from the context callback, not from a lifecycle override.
      this.V(new b_2() {
         @Override
         public void a(Context context) {
            BaseJobDetailActivity.this.injectMembers();
         }
      });
   }

   @Override
   protected void injectMembers() {
      if (!this.injected) {
         // Setting the flag first means repeated callbacks inject only once, and a failed inject
         // is never retried.
         this.injected = true;
         ((JobDetailActivityInjector)((c_2)e_2.a(this)).d()).inject((JobDetailActivity)e_2.a(this));
      }
   }
}
