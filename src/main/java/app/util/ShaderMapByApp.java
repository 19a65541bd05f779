/*
 * An ObjectMap from Application to its shader list whose get never returns null.
 */
package app.util;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;

final class ShaderMapByApp extends ObjectMap<Application, Array<ShaderProgram>>  {

    public ShaderMapByApp() {
    }

    @Override
    public Array<ShaderProgram> get(Application key) {
        Array<ShaderProgram> array = super.get(key);
        // The empty Array is created on each miss and is not stored, so adding to it leaves the
        // map unchanged.
        return array == null ? new Array<>(0) : array;
    }

}
