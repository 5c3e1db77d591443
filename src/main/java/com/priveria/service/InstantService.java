/*
 * Retrofit endpoints for searching instants by name and fetching a sound's raw bytes.
 */
package com.priveria.service;

import com.priveria.model.InstantsResponse;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface InstantService {

    @GET("instant/")
    Call<InstantsResponse> getInstants(@Query("name") String name);

    @GET
    Call<ResponseBody> getSound(@Url String url);

}
