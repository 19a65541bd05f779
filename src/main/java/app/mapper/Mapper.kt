package app.mapper

/**
 * Converts one model into another, e.g. a network model into its database form.
 */
interface Mapper<From, To> {

    fun convert(pojo: From): To
}
