/*
 * A provider and each injection site must carry the same annotation for the graph to match them.
 * The annotations are kept at runtime.
 */
package app.di2

import javax.inject.Qualifier

/**
 * Qualifiers telling apart the Retrofit instances NetworkModule2 builds, one per base URL.
 */
@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class PrimaryRetrofit

@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class SecondaryRetrofit

@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class TertiaryRetrofit

@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class QuaternaryRetrofit

@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class QuinaryRetrofit
