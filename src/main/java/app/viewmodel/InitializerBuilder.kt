/*
 * Collects initializers in insertion order; build copies them into a new array, so later additions
 * do not reach a factory already built.
 */
package app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import kotlin.reflect.KClass

class InitializerBuilder {

    private val initializers = arrayListOf<Initializer<*>>()

    fun build(): ViewModelProvider.Factory = InitializerFactory(*initializers.toTypedArray())

    fun <T : ViewModel> addInitializer(clazz: KClass<T>, initializer: CreationExtras.() -> T) {
        initializers.add(Initializer(clazz.java, initializer))
    }

}
