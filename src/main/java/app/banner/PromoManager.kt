package app.banner

/**
 * File cache of promo data (remote config, html banners), keyed by name.
 */
interface PromoManager {
    fun <T> get(key: String, clazz: Class<T>): T?
    fun contains(key: String): Boolean
    fun saveConfig(key: String, value: Any)
}
