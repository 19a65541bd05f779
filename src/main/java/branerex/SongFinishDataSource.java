/*
 * Data the song finish screen needs: coins, level, premium status, score, recommendations,
 * musicians and subscription feature. Most queries are asynchronous RxJava Singles, and purchase
 * state is a Completable. onContinue and onClose report the user's choice on that screen.
 */
package branerex;

import com.dradario.integration.features.choosemusician.entity.MusicianVo;
import com.dradario.integration.features.branerex.FinishScreenSubsFeature;

import java.util.List;

import instruments.GameSong;
import io.reactivex.Completable;
import io.reactivex.Single;

public interface SongFinishDataSource {
    int getCoins();

    int getLevel();

    boolean isPremium();
    void setStatus(boolean status);

    Single<GameSong> getRecommendations();

    /**
     * Scores the run from its count of completed notes and its completeness fraction.
     */
    Single<GameSong> loadScore(final int completeNotes, final float completeness);

    void onContinue();

    void onClose();

    Single<GameSong> getCurrentSong();

    Completable getPurchaseState();

    Single<List<MusicianVo>> getMusicians();
    Single<List<MusicianVo>> getMusiciansFor(GameSong song);
    Single<FinishScreenSubsFeature> getSubsFeature();

}
