package app.di2

import javax.inject.Qualifier

/** Marks the app version string. */
@Qualifier
@Retention(AnnotationRetention.BINARY)
annotation class AppVersion
