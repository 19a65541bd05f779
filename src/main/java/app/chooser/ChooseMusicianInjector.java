/*
 * Static setters write a presenter and a view-model factory straight into the activity's fields.
 * They assign whatever they are passed. The private constructor keeps the class from being
 * instantiated.
 */
package app.chooser;

import com.dradario.integration.features.choosemusician.ChooseMusicianActivity;

import app.purchase2.ViewModelFactory;

/**
 * Sets the injected members of ChooseMusicianActivity and its subclass TutorialActivity
 * (integration graph).
 */
public final class ChooseMusicianInjector {
    private ChooseMusicianInjector() {
    }

    public static void setContract(ChooseMusicianActivity instance, ChooseMusicianContract contract) {
        instance.chooseMusicianPresenter = contract;
    }

    public static void setViewModelFactory(ChooseMusicianActivity instance, ViewModelFactory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }
}
