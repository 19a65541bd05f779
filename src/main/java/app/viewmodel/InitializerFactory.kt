/*
 * Builds ViewModels by matching the requested class exactly against its initializers.
 */
package app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class InitializerFactory(private vararg val initializers: Initializer<*>) :
    ViewModelProvider.Factory {
    /**
     * Without extras, initializers get EmptyExtras, whose get always returns null.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T = create(modelClass, CreationExtras.EmptyExtras)

    @Suppress("UNCHECKED_CAST")
    fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
        var viewModel: ViewModel? = null
        // Every initializer is scanned and every match is run, so with two initializers for one
        // class both run and the later one's result is returned.
        for (initializer in initializers) {
            if (initializer.clazz == modelClass) {
                viewModel = initializer.initializer(extras) as? ViewModel
            }
        }

        if (viewModel != null) {
            return viewModel as T
        } else {
            throw IllegalArgumentException("No initializer set for given class ${modelClass.name}")
        }
    }
}
