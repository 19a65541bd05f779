/*
 * Acts as a factory for the daily rewards feature: each method builds one collaborator from its
 * arguments and returns it as an interface or Provider type. The outputs feed into one another.
 * The days, drums and songs sources and the rewards preferences go into createParamsProvider.
 * Those preferences, the mapper, the days source and the params loader go into
 * createDailyRewardsModel. The model, mapper, player and analytics go into createPresenter. No
 * state is kept between calls, so every call builds a new instance.
 */
package app.di3

import analytics.Analyst
import android.content.Context
import app.ads.AppPreferences
import app.audio2.MediaMusicPlayer
import app.audio2.MusicPlayer
import app.reward.DailyRewardAnalytics
import app.reward.DailyRewardMapper
import app.reward.DailyRewardsInteractor
import app.reward.DailyRewardsPresenter
import app.reward.RewardParamsLoader
import app.rewards.DailyRewardsPreferences
import app.rewards.DailyRewardsPreferencesSource
import app.rewards.RewardRepository
import app.songs.BundledSongRepo
import app.songs.PremiumDaysProvider
import app.songs.SongPackListProvider
import app.songs.UnlockTrackingRewardsPrefs
import com.dradario.realdrum.DrumApplication
import dailyrewards.DailyRewardsPresenter as DailyRewardsPresenterImpl
import dailyrewards.SafeMusicPlayer
import instruments.SongPack
import kit.DrumsData
import rewardmodel.DayReward
import datasource.SongPackRepository
import javax.inject.Provider
import io.reactivex.Observable

class ServiceModule {

    /**
     * Wraps the given preferences source together with the application's integration preferences
     * and song pack repository.
     */
    fun createDailyRewardsRepository(
        application: DrumApplication,
        dailyRewardsPreferences: DailyRewardsPreferencesSource
    ): DailyRewardsPreferences =
        UnlockTrackingRewardsPrefs(
            application,
            dailyRewardsPreferences,
            application.integrationPreferences,
            application.songsRepository
        )

    fun createAnalytics(analyst: Analyst): DailyRewardAnalytics {
        return DailyRewardAnalytics(analyst)
    }

    /**
     * Returns the mapper class from the application's features package, built from the
     * application.
     */
    fun createDailyRewardsMapper(application: DrumApplication): DailyRewardMapper =
        com.dradario.realdrum.features.dailyrewards.DailyRewardMapper(application)

    fun createDailyRewardsModel(
        preferences: DailyRewardsPreferences,
        appPreferences: AppPreferences,
        mapper: DailyRewardMapper,
        daysSource: Provider<Observable<DayReward>>,
        paramsProvider: RewardParamsLoader
    ): DailyRewardsInteractor = RewardRepository(
        preferences,
        appPreferences,
        mapper,
        daysSource,
        paramsProvider
    )

    fun createParamsProvider(
        cache: DailyRewardsPreferences,
        drumsSource: Provider<Observable<DrumsData>>,
        daysSource: Provider<Observable<DayReward>>,
        songsSource: Provider<Observable<SongPack>>
    ): RewardParamsLoader = RewardParamsLoader(
        cache,
        drumsSource,
        daysSource,
        songsSource
    )

    /**
     * Builds the dailyrewards presenter class, imported under an alias because it shares its
     * simple name with the returned app.reward type.
     */
    fun createPresenter(
        model: DailyRewardsInteractor,
        mapper: DailyRewardMapper,
        player: MusicPlayer,
        analytics: DailyRewardAnalytics
    ): DailyRewardsPresenter = DailyRewardsPresenterImpl(model, mapper, player, analytics)

    /**
     * The only source that needs no arguments.
     */
    fun createDaysSource(): Provider<Observable<DayReward>> = PremiumDaysProvider()

    fun createDrumsSource(application: DrumApplication): Provider<Observable<DrumsData>> =
        BundledSongRepo(application)

    /**
     * Wraps the media-backed player in SafeMusicPlayer, so callers get the wrapper and never the
     * raw player.
     */
    fun createPlayer(context: Context): MusicPlayer = SafeMusicPlayer(MediaMusicPlayer(context))

    fun createSongsSource(songsRepo: SongPackRepository): Provider<Observable<SongPack>> =
        SongPackListProvider(songsRepo)
}
