/*
 * Supplies the device advertising ID as the consent ID, and turns the Play Services failures
 * caught here into fixed marker strings instead of exceptions.
 */
package advertising

import android.content.Context
import app.gdpr.ConsentIdProvider
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import com.google.android.gms.common.GooglePlayServicesRepairableException
import java.io.IOException

class AdvertisingIdProvider(private val context: Context) : ConsentIdProvider {

    override fun id(): String =
        try {
            // The Play Services client throws IllegalStateException when called on the main
            // thread, and that case is reported below as internal_error.
            val advertisingInfo = AdvertisingIdClient.getAdvertisingIdInfo(context)
            // A missing id becomes the marker id_is_null, so the non-null return type holds.
            advertisingInfo.id ?: "id_is_null"
        } catch (ignored: GooglePlayServicesNotAvailableException) {
            "google_play_services_not_available"
        } catch (ignored: GooglePlayServicesRepairableException) {
            "google_play_repair_needed"
        } catch (ignored: IOException) {
            "internal_error"
        } catch (ignored: IllegalStateException) {
            "internal_error"
        }
}
