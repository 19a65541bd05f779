/*
 * Holds the in-app products that InAppModule decodes, in payload order.
 */
package config

import billing2.InAppProduct

class InAppList(val inApps: List<InAppProduct>)
