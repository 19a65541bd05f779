/*
 * Creates a screen-level Subcomponent from a given ScreenModule.
 */
package app.di.component;

import app.factory.ScreenModule;

public interface SubcomponentBuilder {

    Subcomponent createSubcomponent(ScreenModule screenModule);
}
