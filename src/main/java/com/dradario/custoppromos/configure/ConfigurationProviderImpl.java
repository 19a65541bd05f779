/*
 * Holds the headers and the two purchase observables built in ConfigurationModule.process. The
 * headers are stored as given, and each observable is stored after calling d() on it. The getters
 * return the stored values unchanged.
 */
package com.dradario.custoppromos.configure;

import java.util.Map;
import java.util.Set;

import rx.Observable;

public class ConfigurationProviderImpl implements ConfigurationProvider{
	private Map<String, String> mHeaders;
	private Observable<Set<String>> mPurchasedItems;
	private Observable<Set<String>> mPurchasedTypes;

	public ConfigurationProviderImpl(Map<String, String> headers,
	                                  Observable<Set<String>> purchasedItems,
	                                  Observable<Set<String>> purchasedTypes){
		mHeaders = headers;
		// Both observables must be non-null, since d() is called on each of them here.
		mPurchasedItems = purchasedItems.d();
		mPurchasedTypes = purchasedTypes.d();
	}

	@Override
	public Map<String, String> getHeaders() {
		return mHeaders;
	}

	@Override
	public Observable<Set<String>> getPurchasedItemsObs() {
		return mPurchasedItems;
	}

	@Override
	public Observable<Set<String>> getPurchasedTypesObs() {
		return mPurchasedTypes;
	}
}
