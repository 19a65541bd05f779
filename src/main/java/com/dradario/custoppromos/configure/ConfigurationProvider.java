/*
 * Exposes the config response headers and observables of purchased item names and purchased
 * product types.
 */
package com.dradario.custoppromos.configure;

import java.util.Map;
import java.util.Set;

import rx.Observable;

public interface ConfigurationProvider {

    Map<String, String> getHeaders();

    Observable<Set<String>> getPurchasedItemsObs();

    Observable<Set<String>> getPurchasedTypesObs();
}
