/*
 * Any object that exposes a CreativeData record.
 */
package app.creative

interface CreativeDataHolder {
  val data: CreativeData
}
