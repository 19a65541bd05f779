/*
 * Supports the daily rewards feature: it decides when the reward should show, builds resource
 * URIs, loads reward images (optionally with a drawable drawn over them), and schedules the daily
 * reward notification. All members are static helpers in the companion object.
 * fetchFeatureAndSchedule writes the fetched push settings into the preferences source before
 * scheduleAlarm reads the push time back from it.
 */
package com.dradario.realdrum.features.dailyrewards

import android.content.ContentResolver
import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import com.bumptech.glide.Glide
import app.ads.AppPreferences
import app.feature.FeatureProvider
import app.reward.FunctionConsumer
import kotlin.jvm.JvmStatic
import app.rewards.DailyRewardsPreferencesSource
import rewardmodel.RewardParamsContainer
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import io.reactivex.rxkotlin.subscribeBy
import com.bumptech.glide.request.transition.Transition
import app.storage.subscribeIoObserveMainSingle
import notifications.NotificationScheduler
import com.bumptech.glide.load.engine.DiskCacheStrategy
import java.util.concurrent.TimeUnit

class DailyRewardsHelper {

    companion object {

        /**
         * Draws [foreground] scaled down and centered, with [background] drawn on top of it
         * at full size.
         */
        private fun composeOverlay(context: Context, foreground: Bitmap, background: Bitmap): Drawable {
            // The result is the size of the full-size layer and uses the pixel config of the
            // scaled layer. For a 300x300 top layer, the bottom layer is scaled to 200x200 and
            // drawn at offset (50, 50).
            val overlay = Bitmap.createBitmap(background.width, background.height, foreground.config)
            val scaled = Bitmap.createScaledBitmap(
                foreground,
                (background.width / 1.5f).toInt(),
                (background.height / 1.5f).toInt(),
                false
            )
            val canvas = Canvas(overlay)
            canvas.drawBitmap(
                scaled,
                (background.width - scaled.width) / 2f,
                (background.height - scaled.height) / 2f,
                null
            )
            // Drawn last, so its opaque pixels cover the centered image. Only its transparent
            // areas let the image show through.
            canvas.drawBitmap(background, 0f, 0f, null)
            return BitmapDrawable(context.resources, overlay)
        }

        @JvmStatic
        fun shouldShowDailyReward(
            prefs: DailyRewardsPreferencesSource,
            appPrefs: AppPreferences,
            params: RewardParamsContainer
        ): Boolean {
            val lastShownTime = prefs.showTime
            val timeFromLastReward = System.currentTimeMillis() - lastShownTime
            // toHours truncates the elapsed time. 11h59m gives 11 and fails the check, while
            // 12h30m gives 12 and passes. The reward also needs a new session, no in-app purchase
            // and at least one configured day.
            return TimeUnit.MILLISECONDS.toHours(timeFromLastReward) >= 12
                && prefs.session != appPrefs.session
                && !params.isInAppPurchased
                && params.days.isNotEmpty()
        }

        @JvmStatic
        @Throws(Resources.NotFoundException::class)
        fun getResourceUri(context: Context, resId: Int): Uri {
            val res = context.resources
            return Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" +
                res.getResourcePackageName(resId) + '/' +
                res.getResourceTypeName(resId) + '/' +
                res.getResourceEntryName(resId))
        }

        /**
         * Loads [imageUri] as a bitmap; when [overlay] is given, that drawable resource is
         * drawn over the loaded image.
         */
        @JvmStatic
        fun loadImage(context: Context, overlay: Int?, imageUri: Uri, onComplete: (Drawable) -> Unit) {
            val options = RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)
            if (overlay != null) options.dontAnimate()

            Glide.with(context)
                .asBitmap()
                .load(imageUri)
                .apply(options)
                .into(object : SimpleTarget<Bitmap>() {
                    // The loaded image is passed first, so it becomes the scaled, centered layer.
                    // The overlay resource is decoded at full size and drawn on top of it.
                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        if (overlay != null) {
                            val foregroundBitmap: Bitmap =
                                BitmapFactory.decodeResource(context.resources, overlay)
                            onComplete(composeOverlay(context, resource, foregroundBitmap))
                        } else {
                            onComplete(BitmapDrawable(context.resources, resource))
                        }
                    }
                })
        }

        /**
         * Stores the push settings of the daily rewards feature and schedules the alarm;
         * on failure the alarm is scheduled with the stored settings.
         */
        @JvmStatic
        fun fetchFeatureAndSchedule(
            context: Context,
            prefs: DailyRewardsPreferencesSource,
            featureProvider: FeatureProvider
        ) {
            val defaultFeature = DailyRewardsFeature()
            // Provider errors are logged and replaced by a default DailyRewardsFeature. A failed
            // fetch therefore still reaches onSuccess.
            val featureObs = featureProvider.get(defaultFeature.key, DailyRewardsFeature::class.java)
                .doOnError(FunctionConsumer { it.printStackTrace() })
                .onErrorReturn { defaultFeature }
                .subscribeIoObserveMainSingle()

            featureObs.subscribeBy(
                onError = {
                    scheduleAlarm(context, prefs.pushTime)
                },
                onSuccess = {
                    it.pushTime?.let { prefs.pushTime = it }
                    it.pushTitle?.let { prefs.pushTitle = it }
                    scheduleAlarm(context, prefs.pushTime)
                }
            )
        }

        /** Schedules the daily alarm at [time] given as "hours:minutes". */
        @JvmStatic
        fun scheduleAlarm(context: Context, time: String) {
            // A time such as "9:30" gives hour 9 and minute 30. A part that is not a number makes
            // toInt throw NumberFormatException.
            NotificationScheduler.scheduleDaily(
                context,
                DailyRewardsAlarmReceiver::class.java,
                time.substringBefore(':').toInt(),
                time.substringAfter(':').toInt()
            )
        }
    }
}
