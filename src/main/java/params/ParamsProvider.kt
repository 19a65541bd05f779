/*
 * Contract for supplying parameters as a map of string keys to string values.
 */
package params

interface ParamsProvider {
	fun getParams(): Map<String, String>
}
