/*
 * Final application class that adds nothing to InjectingApplication.
 */
package com.dorvodex.android.ng.application;

import app.di.inject.InjectingApplication;

public final class JoraApp extends InjectingApplication {
}
