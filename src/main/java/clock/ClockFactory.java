/*
 * Creates fresh wall-clock or elapsed-time Clock instances for package use.
 */
package clock;

public abstract class ClockFactory {
    static Clock createSystemClock() {
        return (new WallClock());
    }

    static Clock createElapsedClock() {
        return (new ElapsedClock());
    }
}
