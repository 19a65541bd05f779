/*
 * Declares operations to record string events, flush, reset, close, and query integer values.
 */
package analytics;

public interface Analytics {

    void track(String event);

    void flush();

    int getLevel();

    int getMode();

    void reset();

    void close();

    int indexOf(String text);

}
