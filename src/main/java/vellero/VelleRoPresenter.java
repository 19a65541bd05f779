package vellero;

import base.Presenter;

public interface VelleRoPresenter extends Presenter<VelleRoView> {

    /**
     * Start hook declared here in addition to the base Presenter contract.
     */
    void onStart();
}
