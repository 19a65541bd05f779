/*
 * Root graph contract: injects the application object and supplies per-screen injector builders.
 */
package app.di;

import com.dradario.integration.DradarioApplication;

public interface AppComponent {

    ViewInjector.Builder viewInjectorBuilder();

    void inject(DradarioApplication application);
}
