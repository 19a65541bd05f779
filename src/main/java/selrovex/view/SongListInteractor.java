/*
 * Declares the operations behind the song list screen: plain boolean getters for state such as
 * premium, sound, first launch and tutorial status. It uses RxJava Single and Completable for
 * one-shot loads and selection changes, and Observable for sound and state values that change over
 * time.
 */
package selrovex.view;

import com.dradario.integration.features.selrovex.base.PromoItemFeature;
import com.dradario.support.SupportFeature;

import java.util.List;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;

import instruments.GameSong;
import instruments.Musician;

public interface SongListInteractor {

	boolean isEnabled();

	Single<SupportFeature> getSupportFeature();

	Single<PromoItemFeature> getPromoItem();

	Single<PromoItemFeature> getPromoItemAlt();

	boolean isSoundOn();

	void setPremium(boolean premium);

	boolean isPremium();

	void trackEvent(String event);

	boolean isFirstLaunch();

	boolean isTutorialCompleted();

	Observable<Boolean> observeSound();

	Observable<Boolean> observeState();

	Completable getDisposables();

	Single<List<GameSong>> loadSongPage(int offset, int limit);

	Single<List<Musician>> loadSongs(GameSong song);

	Single<GameSong> selectSong(GameSong song);

	Single<GameSong> unselectSong(GameSong song);
}
