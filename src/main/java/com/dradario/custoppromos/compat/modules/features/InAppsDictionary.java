/*
 * Holds the product list read from the "in_apps_set" config key and flattens it into a map from
 * product id to product type.
 */
package com.dradario.custoppromos.compat.modules.features;

import com.dradario.custompromos.annotations.ConfigKey;

import java.util.HashMap;
import java.util.Map;

public class InAppsDictionary {
	@ConfigKey(value = "in_apps_set")
	ProductDetails[] productsDetails;

	public Map<String, String> toMap(){
		// Returns null, not an empty map, when no list was set. A repeated product id keeps the
		// type of its last entry.
		if(productsDetails == null)
			return null;
		Map<String, String> outMap = new HashMap<>();
		for (ProductDetails details : productsDetails) {
			outMap.put(details.productId, details.productType);
		}
		return outMap;
	}
}
