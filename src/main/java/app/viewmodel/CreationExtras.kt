package app.viewmodel

/**
 * Карта [CreationExtras.ExtrasKey]-[Any] для [ViewModelProvider.Factory.create].
 *
 * */
abstract class CreationExtras {
    /**
     * Ключ, по которому в [CreationExtras] хранится значение типа [T].
     */
    interface ExtrasKey<T>

    /**
     * Shared entry map. MutableCreationExtras fills it, and its constructor copies this map from
     * another instance.
     */
    internal val extras: MutableMap<ExtrasKey<*>, Any?> = mutableMapOf()

    /**
     * Возвращает значение, связанное с заданным ключом, или `null`, если оно не найдено
     */
    abstract fun <T> get(key: ExtrasKey<T>): T?

    /**
     * Пустой ключ-значение
     */
    object EmptyExtras : CreationExtras() {
        /**
         * Never reads the map, so every key answers null.
         */
        override fun <T> get(key: ExtrasKey<T>): T? = null
    }
}
