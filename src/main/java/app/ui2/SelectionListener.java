/*
 * Observes ListView values and receives the positions of selected and removed items.
 */
package app.ui2;

import app.onboarding.ValueObserver;

public interface SelectionListener extends ValueObserver<ListView> {
    void onItemSelected(int position);
    void onItemRemoved(int position);
}
