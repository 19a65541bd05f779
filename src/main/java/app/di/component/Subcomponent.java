/*
 * Contract for injecting a GameplayScreen's fields from a screen-level graph.
 */
package app.di.component;

public interface Subcomponent {
    void injectMembers(app.gameplay.GameplayScreen instance);
}
