/*
 * Retrofit API that fetches the song pack index from v2/ and streams one pack's body from a given
 * URL.
 */
package com.dradario.integration.data.api

import app.catalog.PacksIndex

import io.reactivex.Single

import okhttp3.ResponseBody

import retrofit2.http.GET
import retrofit2.http.Streaming
import retrofit2.http.Url

interface SongPacksService {

    @GET("v2/")
    fun getSongPacksResponse(): Single<PacksIndex>

    @Streaming
    @GET
    fun getPack(@Url packUrl: String): Single<ResponseBody>
}
