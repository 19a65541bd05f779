/*
 * Lists the per-screen injection entry points that callers use to fill each fragment, dialog,
 * activity or view with its presenters and helpers. Injectors are created through the nested
 * Builder, which AppComponent supplies.
 */
package app.di;

import com.dradario.integration.features.choosemusician.ChooseMusicianActivity;
import com.dradario.integration.features.choosemusician.tutorial.TutorialActivity;
import com.dradario.integration.features.onboarding.OnboardingFragment;
import com.dradario.integration.features.onboarding.attribution.view.HtmlOnboardingView;
import com.dradario.integration.features.onboarding.overlay.OnboardingOverlay;
import com.dradario.integration.features.onboarding.view.multipage.v_3_26.MultiPageTrialView_3_26;
import com.dradario.integration.features.onboarding.view.multipage.v_3_30.MultiPageTrialView_3_30;
import com.dradario.integration.features.onboarding.view.multipage.v_3_33.MultiPageTrialView_3_33;
import com.dradario.integration.features.selrovex.SongListFragment;
import com.dradario.integration.features.selrovex.discount.view.DiscountOfferFragment;
import com.dradario.integration.features.branerex.SongFinishView;
import com.dradario.integration.features.specialoffer.SpecialOfferFragment;
import com.dradario.integration.features.vellero.TrialUnsubPromoFragment;
import com.dradario.integration.features.unsubscribed.UnsubscribedOfferFragment;

import app.lowprice.LowPriceDialog332Fragment;
import app.lowprice.LowPriceDialog2;
import app.lowprice.LowPriceDialogFragment;
import app.onboarding2.BaseOnboardingTrial;

public interface ViewInjector {

    void injectTrialUnsubPromoFragment(TrialUnsubPromoFragment i);

    /**
     * Within one injector, LowPriceDialog332Fragment, LowPriceDialogFragment and LowPriceDialog2
     * all receive the same OfferPresenter.
     */
    void injectLowPriceDialog332Fragment(LowPriceDialog332Fragment i);

    void injectLowPriceDialogFragment(LowPriceDialogFragment i);

    void injectDiscountOfferFragment(DiscountOfferFragment i);

    /**
     * Fills the SongListFragment with two presenters, a view-model factory and the consent
     * manager.
     */
    void injectSongListFragment(SongListFragment i);

    void injectHtmlOnboardingView(HtmlOnboardingView i);

    void injectLowPriceDialog2(LowPriceDialog2 i);

    void injectOnboardingOverlay(OnboardingOverlay i);

    void injectMultiPageTrialView330(MultiPageTrialView_3_30 i);

    /**
     * Binds both a presenter and a navigator, which share one song-finish presenter.
     */
    void injectSongFinishView(SongFinishView i);

    void injectMultiPageTrialView326(MultiPageTrialView_3_26 i);

    void injectTutorialActivity(TutorialActivity i);

    void injectMultiPageTrialView333(MultiPageTrialView_3_33 i);

    /**
     * Its build() takes no arguments. Each call returns a new injector with its own view-level
     * instances but the same application-wide ones.
     */
    interface Builder {
        ViewInjector build();
    }

    void injectBaseOnboardingTrial(BaseOnboardingTrial i);

    /**
     * Receives the same contract and view-model factory as TutorialActivity from one injector.
     */
    void injectChooseMusicianActivity(ChooseMusicianActivity i);

    void injectOnboardingFragment(OnboardingFragment i);

    void injectSpecialOfferFragment(SpecialOfferFragment i);

    void injectUnsubscribedOfferFragment(UnsubscribedOfferFragment i);

}
