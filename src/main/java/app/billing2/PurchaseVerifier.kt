/*
 * Decides whether a purchase's signed JSON matches its Base64 signature under a Base64 X.509 RSA
 * public key. verifyPurchase rejects empty inputs, builds the key with generatePublicKey and
 * passes it to verify. Any exception from decoding, key parsing or the check becomes false with a
 * debug log, so callers only ever get a Boolean.
 */
package app.billing2

import android.util.Base64
import java.security.KeyFactory
import java.security.PublicKey
import java.security.Signature
import java.security.spec.X509EncodedKeySpec

/**
 * Checks that a Play purchase's JSON was signed with the app's licence key (RSA, SHA1withRSA).
 * An empty or invalid key, data or signature never passes.
 */
internal object PurchaseVerifier {

    private const val TAG = "PurchaseVerifier"

    fun verifyPurchase(base64PublicKey: String, signedData: String, signature: String, logger: Logger): Boolean {
        if (base64PublicKey.isEmpty() || signedData.isEmpty() || signature.isEmpty()) {
            logger.debug(TAG, "Purchase verification failed: missing data")
            return false
        }
        return try {
            // A malformed key or signature throws here instead of returning false, so this catch
            // is what turns bad input into a failed check.
            verify(generatePublicKey(base64PublicKey), signedData, signature)
        } catch (e: Exception) {
            logger.debug(TAG, "Purchase verification failed: $e")
            false
        }
    }

    private fun generatePublicKey(encodedPublicKey: String): PublicKey {
        val decodedKey = Base64.decode(encodedPublicKey, Base64.DEFAULT)
        return KeyFactory.getInstance("RSA").generatePublic(X509EncodedKeySpec(decodedKey))
    }

    private fun verify(publicKey: PublicKey, signedData: String, signature: String): Boolean {
        val signatureBytes = Base64.decode(signature, Base64.DEFAULT)
        val verifier = Signature.getInstance("SHA1withRSA")
        verifier.initVerify(publicKey)
        // toByteArray encodes as UTF-8, so the signature is checked against the JSON's UTF-8
        // bytes.
        verifier.update(signedData.toByteArray())
        return verifier.verify(signatureBytes)
    }
}
