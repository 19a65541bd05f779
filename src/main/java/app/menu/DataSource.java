/*
 * Supplies Keyed items asynchronously as an RxJava Single, from a source chosen through setSource.
 */
package app.menu;

import app.config.Keyed;
import io.reactivex.Single;

public interface DataSource {
    Single<? extends Keyed> getItems();

    boolean hasItems();

    void setSource(String externalDir, String directory);
}
