package com.dradario.inapplibrary

import android.content.Intent
import app.billing.CancelPurchaseStorage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = android.app.Application::class)
class CancelPurchaseActivityTest {

    @Test
    fun theScreenStoresTheSkuToCancelOnTheNextStartAndCloses() {
        val intent = Intent(RuntimeEnvironment.getApplication(), CancelPurchaseActivity::class.java)
            .putExtra("sku", "premium_month")
        val activity = Robolectric.buildActivity(CancelPurchaseActivity::class.java, intent).setup().get()

        val storage = CancelPurchaseStorage(activity)
        assertEquals("premium_month", storage.cacheKey)
        assertTrue(storage.isExpired())
        assertEquals(false, storage.isActive())
        assertTrue(activity.isFinishing)
    }
}
