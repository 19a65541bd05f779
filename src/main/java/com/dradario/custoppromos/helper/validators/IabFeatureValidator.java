/*
 * Passes features output when it has no "inapps" feature. It also passes when the product map
 * derived from that feature matches the map cached on the device, or when the feature yields no
 * map while something is cached. Otherwise it writes the new map to the cache and answers
 * NEED_TO_RETRY.
 */
package com.dradario.custoppromos.helper.validators;

import android.content.Context;
import android.util.Log;

import com.dradario.ValidationResult;
import com.dradario.custoppromos.ModuleOutputValidator;
import com.dradario.custoppromos.compat.modules.FeaturesProvider;
import com.dradario.custoppromos.compat.modules.features.InAppsDictionary;
import com.dradario.custoppromos.features.FeaturesDependencies;
import com.dradario.custoppromos.utils.UserOptionsUtil;

import java.util.Map;

/**
 * checks if in_apps dictionary from the config is the same as the cached one
 */
public class IabFeatureValidator extends ModuleOutputValidator<FeaturesProvider, FeaturesDependencies> {

	private static final String TAG = "IabFeatureValidator";

	public static final String INAPPS_FEATURE_KEY = "inapps";

	@Override
	public ValidationResult validateOutput( FeaturesProvider output, FeaturesDependencies dependencies ) {
		// Only PASS or NEED_TO_RETRY can come back from this validator.
		if (isValid( output, dependencies )) return ValidationResult.PASS;
		else return ValidationResult.NEED_TO_RETRY;
	}

	private boolean isValid( FeaturesProvider output, FeaturesDependencies dependencies ) {
		Context context = dependencies.getUpper().getContext();
		// Without the feature there is nothing to compare, so the output passes.
		boolean contains = output.containsFeature( INAPPS_FEATURE_KEY );
		if( !contains ){
			return true;
		}
		InAppsDictionary currentDictionary = output.get( INAPPS_FEATURE_KEY ).as( InAppsDictionary.class );
		Map<String, String> savedDictionary = UserOptionsUtil.getPurchaseTypesMap( context );

		if ( savedDictionary != null ) {
			Log.d( TAG, "savedDictionary : "+savedDictionary );
		}
		else {
			Log.d( TAG, "savedDictionary is null" );
		}

		Map<String, String> currentDictionaryMap = currentDictionary.toMap();
		if( currentDictionaryMap != null ){
			Log.d( TAG, "currentDictionary from feature : "+currentDictionaryMap);
		}
		else {
			Log.d( TAG, "currentDictionary is null" );
		}

		// For example, cached {a=inapp} with new {a=inapp} passes. Nothing cached, or cached
		// {a=inapp} with new {a=subs}, overwrites the cache with the new map and fails.
		if(savedDictionary != null && ( savedDictionary.equals( currentDictionaryMap ) || currentDictionaryMap == null)) return true;
		else {
			UserOptionsUtil.cachePurchaseTypesMap( context, currentDictionaryMap );
			return false;
		}
	}
}
