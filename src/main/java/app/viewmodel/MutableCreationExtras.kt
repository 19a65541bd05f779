package app.viewmodel

/**
 * [MutableCreationExtras] — изменяемые [CreationExtras], которые можно изменять
 *
 * @param [initialExtras] начальным параметрам, с которыми инициализируется MutableCreationExtras.
 */
class MutableCreationExtras(
    initialExtras: CreationExtras = EmptyExtras
) : CreationExtras() {

    init {
        // Entries are copied once. Later changes to initialExtras are not seen here.
        extras.putAll(initialExtras.extras)
    }

    override fun <T> get(key: ExtrasKey<T>): T? {
        @Suppress("UNCHECKED_CAST")
        return extras[key] as? T
    }

    /**
     * Setting null keeps the key, and get then returns null as if the key were absent.
     */
    operator fun <T> set(key: ExtrasKey<T>, t: T?) {
        extras[key] = t
    }
}
