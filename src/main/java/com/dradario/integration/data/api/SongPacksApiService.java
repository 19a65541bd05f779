package com.dradario.integration.data.api;

import app.catalog.PacksIndex;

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
    @wp.f_2("v2/{segment_title}")
    qn.w_2<PacksIndex> getSongPacksResponse(@wp.s_2("segment_title") String segment, @wp.t_2("buildVersion") int version);

    /**
     * Loads song packs
     *
     * @return packs data
     */
    @wp.f_2("v2/")
    qn.w_2<PacksIndex> getSongPacksResponse(@wp.t_2("buildVersion") int version);

    /**
     * Loads a pack
     *
     * @param packURL pack to load, url
     * @return pack data
     */
    @wp.w_2
    @wp.f_2
    qn.w_2<okhttp3.ResponseBody> getPack(@wp.y_2 String packURL);

}
