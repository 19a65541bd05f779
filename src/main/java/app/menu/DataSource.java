package app.menu;

import app.config.Keyed;
import qn.w_2;

public interface DataSource {
    w_2<? extends Keyed> getItems();

    boolean hasItems();

    /**
     * Arguments are (externalDir, directory), the reverse of Player.setSource's (keyFileName,
     * externalDir) order.
     */
    void setSource(String externalDir, String directory);
}
