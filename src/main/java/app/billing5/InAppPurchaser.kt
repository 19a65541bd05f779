package app.billing5

import app.billing4.Purchaser

/**
 * The app's purchaser as the app graph binds it (DrumModule.asPurchaser, PurchaseController).
 */
interface InAppPurchaser : Purchaser
