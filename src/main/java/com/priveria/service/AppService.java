/*
 * Retrofit endpoints for checking the published version number and downloading the APK as raw
 * bytes.
 */
package com.priveria.service;

import com.priveria.model.AppVersion;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;

public interface AppService {

    /**
     * The absolute URL overrides the Retrofit base URL, unlike the relative version path.
     */
    @GET("https://www.priveria.com/media/apks/priveria.apk")
    Call<ResponseBody> getApk();

    @GET("app/version/")
    Call<AppVersion> getAppVersion();

}
