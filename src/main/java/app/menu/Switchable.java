/*
 * Something that can be enabled or disabled and can be reset.
 */
package app.menu;

public interface Switchable {
    void setEnabled(boolean enabled);
    void reset();

}
