package widgets2;

/**
 * Value callbacks of the game's setting widgets.
 */
public final class DialogHelper {

    private DialogHelper() {
    }

    /**
     * Told the new value each time a widget's value changes.
     */
    public interface Callback {
        void onChanged(int newValue);
    }
}
