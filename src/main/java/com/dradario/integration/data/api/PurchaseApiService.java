package com.dradario.integration.data.api;

import qn.b_2;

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
    @wp.o_2("user_subscriptions")
    b_2 sendSubscriptionInfo(@wp.a_2 SubscriptionInfo subscriptionInfo);

}
