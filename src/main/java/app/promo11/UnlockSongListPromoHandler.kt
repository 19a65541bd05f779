/*
 * Offers a song-book unlock in return for watching a rewarded video. A LimitedOfferPrefs instance
 * holds the shown flag and attempt counters. handlePromo first checks those counters and shows a
 * LimitedOfferDialog only if they allow it; otherwise it closes the promo flow. Either dialog
 * button closes the flow at once. The positive button also starts loading a video from the
 * application's unlocker. A successful video sets offerSongUnlock to available and marks the offer
 * active and shown; a failure adds one to the attempt count.
 */
package app.promo11

import android.app.Dialog
import androidx.appcompat.app.AppCompatActivity
import app.feature.VideoAdPlayer
import interceptor.PromoInterceptor
import app.promo.PromoHandler
import app.promo10.CustomPromo
import com.dradario.realdrum.DrumApplication
import java.lang.ref.WeakReference
import promo.dialog.BaseDialog
import promo.dialog.LimitedOfferConfig
import promo.dialog.LimitedOfferDialog
import promo.dialog.LimitedOfferPrefs

class UnlockSongListPromoHandler(activity: AppCompatActivity) : PromoHandler {
    private val application = activity.application as DrumApplication
    private val activityRef = WeakReference(activity)
    private val dialogHelper = LimitedOfferPrefs(activity)
    private val rewardStore = application.offerSongUnlock

    override val promoId: String get() = "unlock_by_reward_promo_song_book"

    override fun handlePromo(
        promoConfig: CustomPromo,
        flowController: PromoInterceptor.PromoFlowController
    ) {
        val activity = activityRef.get()

        // canShowOffer runs before the null check on the activity, so its preference writes happen
        // even when the activity is gone.
        if (canShowOffer(LimitedOfferConfig(promoConfig)) && null != activity) {
            showRewardDialog(activity, application, flowController)
        } else {
            flowController.close()
        }
    }

    /**
     * Saves the session attempt count and the song limit on every call, then allows the dialog
     * only if it was never shown, shouldShowOffer is false and attempts remain; for example,
     * failCount 3 allows attempt counts 0 to 2.
     */
    private fun canShowOffer(config: LimitedOfferConfig) =
        with(dialogHelper) {
            saveSessionAttemptCount()
            setMaxSongsCount(config.songsCount)

            !isDialogShown
                    && !shouldShowOffer()
                    && attemptCount < config.failCount

        }

    private fun showRewardDialog(
        activity: AppCompatActivity,
        application: DrumApplication,
        flowController: PromoInterceptor.PromoFlowController
    ) {
        val listener = object : BaseDialog.DialogListener {
            private fun closeDialog(dialog: Dialog) {
                dialog.dismiss()
                // The shown flag is set only here, on the negative path; the positive path sets it
                // only after a successful video.
                dialogHelper.setDialogShown(true)
            }

            override fun onNegativeClick(dialog: Dialog) {
                closeDialog(dialog)
                with(dialog) {
                    dismiss()
                    flowController.close()
                }
            }

            override fun onPositiveClick(dialog: Dialog) {
                val rewardAd = application.getUnlocker2(activity)
                showLimitedOffer(rewardAd)
                with(dialog) {
                    dismiss()
                    // The flow closes as soon as loading starts, before the video result arrives.
                    flowController.close()
                }
            }
        }

        // Created by reflection, so LimitedOfferDialog needs a public no-argument constructor; the
        // listener is attached after show() is called.
        LimitedOfferDialog::class.java.newInstance().run {
            show(activity.supportFragmentManager, "")
            setDialogListener(listener)
        }
    }

    private fun showLimitedOffer(rewardAd: VideoAdPlayer) {
        // Inside this block, incrementAttemptCount, setOfferActive and setDialogShown act on
        // dialogHelper.
        with(dialogHelper) {
            rewardAd.loadVideo(
                VideoAdPlayer.CallbackListener(
                    errorAction = {
                        incrementAttemptCount()
                    },
                    successAction = {
                        rewardStore.setAvailable(true)

                        setOfferActive(true)
                        setDialogShown(true)
                    }
                ),
                "limited_offer"
            )
        }
    }
}
