/*
 * Supplies the configuration dependencies by delegating to an upper DependenciesProvider. The
 * purchases function comes straight from the upper provider. Each finder getter builds a new
 * finder around the upper provider's logger, so callers get a fresh instance per call.
 */
package com.dradario.custoppromos.configure;

import com.dradario.custoppromos.configure.finder.PurchaseDescrFinder;
import com.dradario.custoppromos.configure.finder.PurchaseMapFinderImpl;
import com.dradario.custoppromos.configure.finder.SkuFinderImpl;
import com.dradario.custoppromos.di.DependenciesProvider;

import java.util.Set;

import rx.Observable;
import rx.functions.Func1;

public class ConfigurationDependenciesImpl implements ConfigurationDependencies {
	private DependenciesProvider mUpper;

	public ConfigurationDependenciesImpl(DependenciesProvider upper){
		mUpper = upper;
	}

	@Override
	public DependenciesProvider getUpper() {
		return mUpper;
	}

	public Func1<Set<PurchaseDescr>, Observable<Set<String>>> getPurchasesProvider(){
		return getUpper().getPurchasedProvider();
	}

	/**
	 * Narrows the interface's SkuFinder return type to the concrete SkuFinderImpl.
	 */
	public SkuFinderImpl getInAppSkuFinder(){
		return new SkuFinderImpl(getUpper().getLogger());
	}

	public PurchaseDescrFinder getPurchaseMapFinder(){
		return new PurchaseMapFinderImpl(getUpper().getLogger());
	}

}
