/*
 * Anything that reports its position as a long value.
 */
package position;

public interface Positioned {
    long getPosition();
}
