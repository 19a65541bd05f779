/*
 * Kinds of failure an ad request can report to its listener.
 */
package ads;

public enum AdError {

    NO_FILL,
    VIDEO_ERROR,
    NETWORK_ERROR;

}
