package com.dradario.integration.data.api;

import io.reactivex.Completable;

import retrofit2.http.Body;
import retrofit2.http.POST;

import app.catalog.SubscriptionInfo;

/**
 * Declares the call that posts subscription info to the user_subscriptions path.
 */
public interface PurchaseApiService {

    /**
     * Sends the subscription info to the server
     *
     * @param subscriptionInfo wrapper of the subscription info
     */
    @POST("user_subscriptions")
    Completable sendSubscriptionInfo(@Body SubscriptionInfo subscriptionInfo);

}
