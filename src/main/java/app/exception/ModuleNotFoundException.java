/*
 * Checked exception for a module class lookup that finds nothing.
 */
package app.exception;

import pipeline.AbstractModule;

public class ModuleNotFoundException extends Exception {

    public ModuleNotFoundException(Class<? extends AbstractModule> module) {
        super("Can't find module with class " + module);
    }

}
