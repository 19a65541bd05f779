/*
 * Declares what the configuration module needs on top of the shared module dependencies. These are
 * finders for in-app SKUs and for purchase descriptions, plus a function that turns a set of
 * purchase descriptions into an observable of purchased item names.
 */
package com.dradario.custoppromos.configure;

import com.dradario.custoppromos.configure.finder.PurchaseDescrFinder;
import com.dradario.custoppromos.configure.finder.SkuFinder;
import com.dradario.custoppromos.di.ModuleDependencies;

import java.util.Set;

import rx.Observable;
import rx.functions.Func1;

public interface ConfigurationDependencies extends ModuleDependencies {

    SkuFinder getInAppSkuFinder();

    PurchaseDescrFinder getPurchaseMapFinder();

    Func1<Set<PurchaseDescr>, Observable<Set<String>>> getPurchasesProvider();

}
