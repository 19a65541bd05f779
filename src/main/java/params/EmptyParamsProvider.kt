/*
 * ParamsProvider implementation that always returns an empty parameter map.
 */
package params

class EmptyParamsProvider : ParamsProvider {
	override fun getParams(): Map<String, String> {
		return emptyMap()
	}
}
