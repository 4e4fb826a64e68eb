/*
 * Shape of a list response: a list of data items plus JSON:API metadata.
 */
package com.dorvodex.android.network.models;

import java.util.List;

public interface ListResponseWrapper<T> {
    List<ResponseWrapper.Data<T>> getData();

    ResponseWrapper.JsonApi getJsonapi();
}
