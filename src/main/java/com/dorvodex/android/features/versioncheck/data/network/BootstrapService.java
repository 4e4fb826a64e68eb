/*
 * Retrofit suspend call that asks the compatibility_status endpoint about this app build. Every
 * query value is fixed in the path, so the call takes no arguments.
 */
package com.dorvodex.android.features.versioncheck.data.network;

import kotlin.coroutines.Continuation;

import retrofit2.http.GET;

import com.dorvodex.android.features.versioncheck.data.network.model.VersionCheckResponse;

public interface BootstrapService {
    @GET("compatibility_status?app=jse&platform=android&version=5.2.0")
    Object checkVersion(Continuation<? super VersionCheckResponse> continuation);
}
