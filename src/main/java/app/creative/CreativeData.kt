/*
 * Immutable description of one creative: its identifiers, display type and language.
 */
package app.creative

data class CreativeData(
  val id: String,
  val name: String,
  val slug: String,
  val type: CreativeType,
  val language: String
)
