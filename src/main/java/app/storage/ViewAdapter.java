/*
 * Supplies a count of items and an Android View for each position.
 */
package app.storage;

import android.view.View;

public interface ViewAdapter {
    int getCount();
    View getView(int position);
}
