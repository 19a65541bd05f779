/*
 * Looks up services by name and class; noOpLocator finds nothing and returns null for every
 * lookup.
 */
package app.services

interface ServiceLocator {
    fun <F> getService(name: String, clazz: Class<F>): F?

    companion object {
        val noOpLocator: ServiceLocator = object : ServiceLocator {
            override fun <F> getService(name: String, clazz: Class<F>): F? = null
        }
    }
}
