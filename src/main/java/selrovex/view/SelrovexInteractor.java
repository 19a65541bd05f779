package selrovex.view;

import com.dradario.integration.features.selrovex.base.PromoItemFeature;
import com.dradario.support.SupportFeature;

import java.util.List;

import qn.b_2;
import qn.o_2;
import qn.w_2;

import entity.GameSong;
import entity.Musician;

public interface SelrovexInteractor {

	boolean isEnabled();

	w_2<SupportFeature> getSupportFeature();

	w_2<PromoItemFeature> getPromoItem();

	/**
	 * Same return type as getPromoItem; which item each one yields is left to the implementation.
	 */
	w_2<PromoItemFeature> getPromoItemAlt();

	boolean isSoundOn();

	void setPremium(boolean premium);

	boolean isPremium();

	void trackEvent(String event);

	boolean isFirstLaunch();

	o_2<Boolean> observeSound();

	o_2<Boolean> observeState();

	b_2 getDisposables();

	/**
	 * A page is given by offset and limit together, while the presenter's onLoadMoreSongs passes
	 * only an offset.
	 */
	w_2<List<GameSong>> loadSongPage(int offset, int limit);

	w_2<List<Musician>> loadSongs(GameSong song);

	w_2<GameSong> selectSong(GameSong song);

	w_2<GameSong> unselectSong(GameSong song);
}
