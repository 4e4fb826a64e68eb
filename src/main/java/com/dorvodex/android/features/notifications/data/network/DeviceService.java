/*
 * Declares a Retrofit PUT that updates a device record by id for one site, sending
 * UpdateDeviceBody with the JSON:API media type. The Completable signals only success or an error.
 */
package com.dorvodex.android.features.notifications.data.network;

import io.reactivex.rxjava3.core.Completable;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * This interface handles Device API calls.
 */
public interface DeviceService {

    @Headers(value = "Content-Type:application/vnd.api+json")
    @PUT("devices/{id}")
    Completable updateDevice(
            @Path("id") String deviceId,
            @Query("siteId") String siteId,
            @Body UpdateDeviceBody updateDeviceBody
    );

}
