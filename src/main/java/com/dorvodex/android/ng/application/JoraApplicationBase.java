/*
 * Abstract type with no members that joins the application graph, injector and Hilt entry-point
 * interfaces into one component type.
 */
package com.dorvodex.android.ng.application;

import app.di.inject.ApplicationInjector;

import dagger.hilt.android.flags.FragmentGetContextFix;

public abstract class JoraApplicationBase implements JoraApplication.ApplicationGraph, ApplicationInjector, FragmentGetContextFix.FragmentGetContextFixEntryPoint, dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint, dagger.hilt.internal.GeneratedComponent {
}
