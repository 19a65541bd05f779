package billing

import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.os.Binder
import android.os.Bundle
import android.os.IBinder
import android.os.IInterface
import com.google.android.gms.internal.play_billing.zze
import com.google.android.gms.internal.play_billing.zzg
import org.json.JSONArray
import org.json.JSONObject
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Test input: the Play Store's billing service as the served billing client binds to it (the
 * IInAppBillingService AIDL under the client's minified names). It knows [prices] (sku → price; a
 * sku with "subs" in [subscriptions] is a yearly subscription), refuses every purchase as a user
 * backing out of the store's dialog does (USER_CANCELED), and holds the purchases in [owned]
 * (sku → token; their signature is the test's, which the app's licence check refuses).
 */
class PlayStore(
    private val prices: Map<String, String>,
    private val subscriptions: Set<String> = prices.keys,
    private val owned: Map<String, String> = emptyMap()
) : Binder(), zze {
    /** The skus whose purchase the app asked for, and the purchase tokens it consumed. */
    val buyRequests = CopyOnWriteArrayList<String>()
    val consumed = CopyOnWriteArrayList<String>()

    /** Puts this store on the device: the app's billing client finds and binds it. */
    fun install(app: Application): PlayStore {
        val component = ComponentName("com.android.vending", "com.android.vending.billing.InAppBillingService")
        val action = "com.android.vending.billing.InAppBillingService.BIND"
        shadowOf(app.packageManager).addServiceIfNotPresent(component)
        shadowOf(app.packageManager).addIntentFilterForService(component, IntentFilter(action))
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
            Intent(action).setPackage(component.packageName).setComponent(component), component, this)
        // A device with the Play Store but without the Play services' advertising-id service.
        shadowOf(app).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START")
        return this
    }

    override fun queryLocalInterface(descriptor: String): IInterface = this
    override fun asBinder(): IBinder = this

    private fun ok() = Bundle().apply { putInt("RESPONSE_CODE", 0) }
    private fun refused(sku: String?) = Bundle().apply {
        sku?.let { buyRequests += it }
        putInt("RESPONSE_CODE", 1)
        putString("DEBUG_MESSAGE", "User canceled")
    }

    private fun purchases(type: String?) = ok().apply {
        val skus = owned.keys.filter { (it in subscriptions) == (type == "subs") }
        putStringArrayList("INAPP_PURCHASE_ITEM_LIST", ArrayList(skus))
        putStringArrayList("INAPP_PURCHASE_DATA_LIST", ArrayList(skus.map {
            JSONObject().put("productId", it).put("purchaseToken", owned[it]).put("orderId", "order-$it")
                .put("purchaseState", 0).put("acknowledged", true).put("packageName", "test").toString()
        }))
        putStringArrayList("INAPP_DATA_SIGNATURE_LIST", ArrayList(skus.map { "test-signature" }))
    }

    private fun details(sku: String): String {
        val json = JSONObject().put("productId", sku).put("title", sku).put("name", sku).put("description", sku)
        val price = JSONObject().put("formattedPrice", prices.getValue(sku)).put("priceCurrencyCode", "USD")
            .put("priceAmountMicros", (prices.getValue(sku).filter { it.isDigit() }.toLong() * 10_000))
        return if (sku in subscriptions) {
            json.put("type", "subs").put("subscriptionOfferDetails", JSONArray().put(JSONObject()
                .put("basePlanId", "yearly").put("offerIdToken", "offer-$sku").put("offerTags", JSONArray())
                .put("pricingPhases", JSONArray().put(price.put("billingPeriod", "P1Y")
                    .put("billingCycleCount", 0).put("recurrenceMode", 1))))).toString()
        } else json.put("type", "inapp").put("oneTimePurchaseOfferDetails", price).toString()
    }

    // isBillingSupported, with and without extra params; consumePurchase.
    override fun zzr(api: Int, pkg: String?, type: String?) = 0
    override fun zzc(api: Int, pkg: String?, type: String?, extras: Bundle?) = 0
    override fun zza(api: Int, pkg: String?, token: String?): Int { token?.let { consumed += it }; return 0 }
    // acknowledgePurchase; consumePurchase with extra params.
    override fun zzd(api: Int, pkg: String?, token: String?, extras: Bundle?) = ok()
    override fun zze(api: Int, pkg: String?, token: String?, extras: Bundle?): Bundle {
        token?.let { consumed += it }
        return ok()
    }
    // getBuyIntent, with extra params, and to replace skus.
    override fun zzf(api: Int, pkg: String?, sku: String?, type: String?, payload: String?) = refused(sku)
    override fun zzg(api: Int, pkg: String?, sku: String?, type: String?, payload: String?, extras: Bundle?) = refused(sku)
    override fun zzm(api: Int, pkg: String?, sku: String?, type: String?, extras: Bundle?) = refused(sku)
    // getPurchaseHistory, getPurchases (with extra params).
    override fun zzh(api: Int, pkg: String?, type: String?, token: String?, extras: Bundle?) = purchases(type)
    override fun zzi(api: Int, pkg: String?, type: String?, token: String?) = purchases(type)
    override fun zzj(api: Int, pkg: String?, type: String?, token: String?, extras: Bundle?) = purchases(type)
    override fun zzk(api: Int, pkg: String?, type: String?, extras: Bundle?) = refused(null)
    // getSkuDetails / product details: the asked skus this store sells.
    override fun zzl(api: Int, pkg: String?, type: String?, skus: Bundle?, extras: Bundle?) = ok().apply {
        val asked = skus?.getStringArrayList("ITEM_ID_LIST").orEmpty()
        putStringArrayList("DETAILS_LIST", ArrayList(asked.filter { it in prices && (it in subscriptions) == (type == "subs") }.map(::details)))
    }
    override fun zzn(api: Int, pkg: String?, extras: Bundle?, callback: zzg?) = Unit
}
