/*
 * Carries the settings for the GDPR consent dialog and round-trips them through an Android Bundle:
 * toBundle writes each field under the private keys in the companion, and fromBundle reads them
 * back with the same keys. The two must stay in step, since a renamed key or a changed value type
 * loses that field on the way back.
 */
package gdpr.dialog

import android.os.Bundle
import androidx.annotation.StyleRes
import app.gdpr.ConsentLevel
import app.gdpr.DialogType
import app.gdpr.PublisherInfo
import com.dradario.gdpr.android.controller.CustomDialogParams
import com.dradario.realdrum2free.R

class GdprDialogParams(
    val customDialogParams: CustomDialogParams?,
    val dialogType: DialogType,
    val appName: String,
    val age: Int?,
    @StyleRes val themeResId: Int,
    val accessMode: ConsentLevel,
    val appLegalInfo: PublisherInfo
) {
    companion object {
        fun fromBundle(bundle: Bundle): GdprDialogParams {
            // A missing theme falls back to the default style and a missing name to an empty
            // string, but dialog type and legal info must be present, because null cannot be cast
            // to their non-null types.
            return GdprDialogParams(
                customDialogParams = bundle.getParcelable(CUSTOM_DIALOG_PARAMS),
                appName = bundle.getString(APP_NAME).orEmpty(),
                age = bundle.getSerializable(AGE) as Int?,
                themeResId = bundle.getInt(THEME_RES_ID, R.style.Theme_Al_gdpr_ConsentAppTheme),
                accessMode = ConsentLevel.values()[bundle.getInt(CONSENT_LEVEL)],
                appLegalInfo = bundle.getSerializable(APP_LEGAL_INFO) as PublisherInfo,
                dialogType = bundle.getSerializable(DIALOG_TYPE) as DialogType
            )
        }

        private const val CUSTOM_DIALOG_PARAMS = "custom_dialog_params"
        private const val APP_NAME = "app_name"
        private const val AGE = "age"
        private const val THEME_RES_ID = "theme_res_id"
        private const val CONSENT_LEVEL = "access_mode"
        private const val APP_LEGAL_INFO = "app_legal_info"
        private const val DIALOG_TYPE = "dialog_type"
    }

    fun toBundle(): Bundle {
        return Bundle().apply {
            putParcelable(CUSTOM_DIALOG_PARAMS, customDialogParams)
            putString(APP_NAME, appName)
            putSerializable(AGE, age)
            // The consent level is stored as its ordinal, so reordering the ConsentLevel constants
            // changes what saved bundles decode to.
            putInt(CONSENT_LEVEL, accessMode.ordinal)
            putInt(THEME_RES_ID, themeResId)
            putSerializable(APP_LEGAL_INFO, appLegalInfo)
            putSerializable(DIALOG_TYPE, dialogType)
        }
    }
}
