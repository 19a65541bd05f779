/*
 * Callback taking a new width and height after dimensions change.
 */
package events;

public interface DimensionListener {

    void onDimensionsChanged(int width, int height);

}
