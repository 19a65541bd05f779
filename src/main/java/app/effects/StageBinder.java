/*
 * Something that attaches itself to a given scene2d Stage through bind.
 */
package app.effects;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;

public interface StageBinder<T extends Actor>{

    void bind(Stage stage);


}
