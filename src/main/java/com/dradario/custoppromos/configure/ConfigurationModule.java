/*
 * Turns a parsed config JSON into a ConfigurationProvider holding the response headers,
 * observables of purchased item names, and their product types. process pulls purchase
 * descriptions out of the JSON and checks them against the purchase provider. It then asks that
 * provider for purchased items, and each emitted set is also cached on the device. The provider's
 * observable and one that reads back the cached set both feed the purchased-items observable, and
 * product types are derived from that through the descriptions. mapDependencies wraps the upper
 * provider in a new ConfigurationDependenciesImpl each time it is invoked.
 */
package com.dradario.custoppromos.configure;

import android.content.Context;

import com.dradario.custoppromos.ConfigManager;
import com.dradario.custoppromos.Module;
import com.dradario.custoppromos.di.DependenciesProvider;
import com.dradario.custoppromos.exceptions.MailformedConfigException;
import com.dradario.custoppromos.utils.UserOptionsUtil;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;
import rx.functions.Func0;
import rx.functions.Func1;

public class ConfigurationModule extends Module<Map<String, String>,
		ConfigurationProvider, ConfigurationDependencies>{

	private static final String TAG = "ConfigurationModule";

	/**
	 * A count in seconds, paired with TimeUnit.SECONDS on the cached-items observable.
	 */
	private static final int PURCHASER_TIMEOUT_SEC = 4;

	@Override
	protected ConfigurationProvider process( JSONObject result, final ConfigurationDependencies dependencies, Map<String, String> headers ) {
		// creating dictionary for iap processing
		final Set<PurchaseDescr> purchaseSet = dependencies.getPurchaseMapFinder().findPurchaseSet( result );

		// getting purchase provider
		final Func1<Set<PurchaseDescr>, Observable<Set<String>>> purchasesProvider = dependencies.getPurchasesProvider();

		// A missing or empty description set is accepted only with the builder's default purchase
		// provider.
		if ( !checkPurchases( purchasesProvider, purchaseSet ) ) {
			throw new MailformedConfigException( "using not-default provider without declared purchses" );
		}

		final Observable<Set<String>> purchasedItemsObsRaw = purchasesProvider.call( purchaseSet );

		// The application context is used both for the cache write below and for the cache read in
		// getCachedPuchasedItemsObs.
		final android.content.Context context = dependencies.getUpper().getContext().getApplicationContext();

		purchasedItemsObsRaw.f().c( new Action1<Set<String>>() {
			@Override
			public void call( Set<String> purchaseItemNames ) {
				// Each received set is logged and stored through UserOptionsUtil, which is where
				// getCachedPuchasedItemsObs reads it back.
				dependencies.getUpper().getLogger().d( TAG, "caching purchased items : " + purchaseItemNames );
				UserOptionsUtil.cachePurchaseItems( context, purchaseItemNames );
			}
		} );

		Observable<Set<String>> purchasedItemsObs =
				Observable.a( purchasedItemsObsRaw, getCachedPuchasedItemsObs( context ) ).d();

		// mapping purchases to types
		final Observable<Set<String>> purchasedTypesObs = getPurchasedTypes( purchaseSet, purchasedItemsObs );

		return new ConfigurationProviderImpl( headers, purchasedItemsObs, purchasedTypesObs );
	}

	private boolean checkPurchases( Func1<Set<PurchaseDescr>, Observable<Set<String>>> purchaseProvider,
	                                Set<PurchaseDescr> purches ) {
		// Compares by identity, so the provider must be the very DEFAULT_PURCHASE_PROVIDER
		// instance. For example, an empty set with a custom provider gives false, and a non-empty
		// set gives true whatever the provider.
		if (purches == null || purches.isEmpty() ) return purchaseProvider == ConfigManager.Builder.DEFAULT_PURCHASE_PROVIDER;
		else return true;
	}

	private Observable<Set<String>> getPurchasedTypes( final Set<PurchaseDescr> purchaseSet, Observable<Set<String>> purchasedItemsObs ) {
		return purchasedItemsObs.g( new Func1<Set<String>, Set<String>>() {
			@Override
			public Set<String> call( Set<String> s ) {
				// A null or empty item set gives an empty type set.
				if ( s == null || s.isEmpty() ) {
					return Collections.emptySet();
				}
				else {
					Set<String> out = new HashSet<>();
					// Each item takes the type of the first description with a matching id. Items
					// without a description add nothing, and equal types collapse. For example,
					// items {a, b, x} with descriptions a→sub and b→sub give {sub}.
					for ( String purch : s ) {
						for ( PurchaseDescr descr : purchaseSet ) {
							if ( descr.id.equals( purch ) ) {
								out.add( descr.productType );
								break;
							}
						}
					}
					return out;
				}
			}
		} );
	}

	private Observable<Set<String>> getCachedPuchasedItemsObs( final android.content.Context context ) {
		return Observable.create( new Observable.OnSubscribe<Set<String>>() {
			@Override
			public void call( Subscriber<? super Set<String>> subscriber ) {
				// Emits one set built from the cached list, empty when nothing is cached, then
				// completes.
				Set<String> outSet = new HashSet<>();
				List<String> cachedPurchasedItems = UserOptionsUtil.getCachedPurchasedItems( context );
				if ( cachedPurchasedItems != null ) {
					for ( String s : cachedPurchasedItems ) {
						outSet.add( s );
					}
				}
				subscriber.onNext( outSet );
				subscriber.onCompleted();
			}
		} ).c( PURCHASER_TIMEOUT_SEC, TimeUnit.SECONDS );
	}

	@Override
	protected Func0<ConfigurationDependencies> mapDependencies( final Func0<DependenciesProvider> provider ) {
		return new Func0<ConfigurationDependencies>() {
			@Override
			public ConfigurationDependencies call() {
				// The upper provider is called only when the dependencies are requested, not when
				// the factory is built.
				return new ConfigurationDependenciesImpl( provider.call() );
			}
		};
	}
}
