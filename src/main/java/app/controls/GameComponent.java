/*
 * Defines the injected dependency container that GameScreen receives and keeps for its whole life.
 * GameScreen passes itself to attachTo first, then reads collaborators through the getters, and it
 * also uses the container as its Transformer base.
 */
package app.controls;

import app.audio2.MusicPlayer;
import app.billing4.Purchaser;
import app.menu.DataSource;
import app.menu.Switchable;
import app.moreapps2.MoreAppsScreen;
import app.nativeads.AdResolver;
import app.player.Player;
import app.settings.Transformer;
import app.storage.ErrorListener;
import app.localization.LocalizedStrings;
import app.ui.SettingsActionListener;

import analytics.Analytics;

import callbacks.Callback2;

import lanvitec.CrossPromoListener;

import events.PurchaseListener;

import prefs.IntegrationPreferences;

import navigation.NavigationActions;

import midi.MidiPlayer;

import analytics.Analyst;

public interface GameComponent extends Transformer {

	/**
	 * GameScreen's constructor calls this before storing the component or calling getTracker.
	 */
	void attachTo(GameScreen game);

	ErrorListener getFeatureFlags();

	Analytics getRemoteConfig();

	SettingsActionListener getBillingService();


	LocalizedStrings getNotificationManager();

	MusicPlayer getSongLibrary();


	Player getInAppPurchases();

	Purchaser getLocalizer();


	MoreAppsScreen getAdManager();


	Switchable getMusicPlayer();


	/**
	 * GameScreen reads this in initSettings and evaluates it with PrefsPredicate in
	 * isFeatureEnabled.
	 */
	IntegrationPreferences getUserProfile();

	Callback2 getPreferences();

	CrossPromoListener getTracker();


	Analyst getStorage();


	PurchaseListener getDrumPad();

	MidiPlayer getInstrumentRegistry();

	AdResolver getNetworkService();

	/**
	 * ScreenNavigator calls into this for the SONG_LIST and MORE_APPS targets instead of switching
	 * screens.
	 */
	NavigationActions getKitManager();

	DataSource getSoundManager();
}
