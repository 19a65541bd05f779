/*
 * Single-accessor contract for handing out the GameComponent.
 */
package app.controls;

public interface GameComponentProvider {

    GameComponent getGameComponent();
}
