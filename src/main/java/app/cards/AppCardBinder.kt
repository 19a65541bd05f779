/*
 * Fills one app card view from an AppModel: title and description text, a badge chosen from
 * purchase and install state, an icon and a background loaded by Glide with a bundled drawable as
 * fallback, and a ribbon image. Subclasses only supply the RequestManager, and bind is the single
 * entry point; it looks up every child view by id each time it runs. Bundled drawables are found
 * by name in the app's package, so their file names must follow the prefixes built below.
 */
package app.cards

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import com.bumptech.glide.RequestManager
import com.dradario.moreapps.model.entity.AppModel
import com.dradario.realdrum2free.R
import com.bumptech.glide.request.RequestOptions

abstract class AppCardBinder(rootView: View) {

    private val rootView: View
    abstract val requestManager: RequestManager

    private val resources: Resources
    private val appContext: Context
    /**
     * Builds the drawable name from the app's name, so name "drums" looks up bg_drums;
     * getIdentifier returns 0 when no such drawable exists.
     */
    private fun getBackgroundResId(appModel: AppModel): Int {
        return resources.getIdentifier("bg_${appModel.name}", "drawable", appContext.packageName)
    }

    /**
     * Picks the background URL for the current orientation; an undefined orientation is logged and
     * treated as portrait.
     */
    private fun selectDescription(appModel: AppModel):String =
        when (rootView.resources.configuration.orientation) {
            Configuration.ORIENTATION_PORTRAIT -> appModel.bgPortraitUrl
            Configuration.ORIENTATION_LANDSCAPE -> appModel.bgLandscapeUrl
            else -> {
                Log.e("AppCardBinder", "Unsupported orientation")
                appModel.bgPortraitUrl
            }
        }


    private fun getIconResId(appModel: AppModel): Int {
        return resources.getIdentifier("ic_${appModel.name}", "drawable", appContext.packageName)
    }

    private fun getBadgeResId(appModel: AppModel): Int {

         // Order matters here: an app with a product id gets the in-app badge even when it is
         // installed.
         val name = when {
            appModel.productId.isNotEmpty() ->  "inapp" // if app has product id add inApp badge
            appModel.isInstalled ->  "on_device" //if app is installed then show On Device badge
            else ->  "google_play" //if app is not installed then show Google Play badge
        }
        return resources.getIdentifier(
            "open_badge_${name}",
            "drawable",
            appContext.packageName
        )
    }

    private fun loadBackground(image: ImageView, appModel: AppModel) {
        val imageUrl = selectDescription(appModel)
        when {
            // With no URL the bundled drawable is set directly, and Glide is not involved.
            imageUrl.isEmpty() -> {
                image.setImageResource(getBackgroundResId(appModel))
            }

            else -> {
                // The placeholder shows while loading; if the download fails, Glide loads the
                // bundled background instead.
                requestManager
                    .load(imageUrl)
                    .apply(
                        RequestOptions()
                            .placeholder(R.drawable.bg_placeholder).centerCrop()
                    )
                    .error(requestManager.load(getBackgroundResId(appModel)))
                    .into(image)
            }
        }
    }

    private fun loadIcon(image: ImageView, appModel: AppModel) {
        when {
            appModel.iconUrl.isEmpty() -> {
                image.setImageResource(getIconResId(appModel))
            }
            else -> {
                requestManager
                    .load(appModel.iconUrl)
                    .apply(
                        RequestOptions()
                            .placeholder(R.drawable.ic_placeholder).centerCrop()
                    )
                    .error(requestManager.load(getIconResId(appModel)))
                    .into(image)
            }
        }
    }

    private fun updateRibbon(image: ImageView, appModel: AppModel) {
        when {
            // Only apps without a product id get a ribbon. The view is made visible first so that
            // a recycled card that hid it can show it again.
            appModel.productId.isEmpty() -> {
                image.visibility = View.VISIBLE
                // Example: hasNewMark false, hideFreeRibbon false and hasFreeMark true fall
                // through to the free ribbon. hasNewMark true shows the new ribbon even when the
                // free ribbon is hidden.
                when {
                    appModel.hasNewMark -> image.setImageResource(R.drawable.ribon_new)
                    appModel.hideFreeRibbon || !appModel.hasFreeMark -> image.visibility = View.GONE
                    appModel.hasFreeMark -> image.setImageResource(R.drawable.ribon_free)
                }
            }
            else -> image.visibility = View.GONE
        }
    }

    fun bind(appModel: AppModel){
        rootView.findViewById<TextView>(R.id.tvAppTitle).text = appModel.title
        rootView.findViewById<AppCompatTextView>(R.id.tvAppDesc).text = appModel.description

        val ivOpenApp: ImageView = rootView.findViewById(R.id.ivOpenApp)
        ivOpenApp.setImageResource(getBadgeResId(appModel))
        val ivAppIcon = rootView.findViewById<ImageView>(R.id.ivAppIcon)
        loadIcon(ivAppIcon, appModel)

        val ivAppBackground = rootView.findViewById<ImageView>(R.id.ivAppBackground)
        loadBackground(ivAppBackground, appModel)

        val ivRibon = rootView.findViewById<ImageView>(R.id.ivAppRibon)
        updateRibbon(ivRibon, appModel)
    }

    /**
     * Runs after the property declarations, so resources and the application context are taken
     * from the view passed to the constructor.
     */
    init {
        resources = rootView.resources
        appContext = rootView.context.applicationContext
        this.rootView = rootView
    }


}
