package com.dradario.integration.data.api;

import app.catalog.PacksIndex;

import io.reactivex.Single;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * Service for SongPacks API.
 */
public interface SongPacksApiService {

    /**
     * Loads song packs
     *
     * @param segment segment title
     * @param version build version
     * @return packs data
     */
    @GET("v2/{segment_title}")
    Single<PacksIndex> getSongPacksResponse(@Path("segment_title") String segment, @Query("buildVersion") int version);

    /**
     * Loads song packs
     *
     * @return packs data
     */
    @GET("v2/")
    Single<PacksIndex> getSongPacksResponse(@Query("buildVersion") int version);

    /**
     * Loads a pack
     *
     * @param packURL pack to load, url
     * @return pack data
     */
    @Streaming
    @GET
    Single<okhttp3.ResponseBody> getPack(@Url String packURL);

}
