/*
 * Serializable publisher identity that carries privacy-policy and terms-of-service links;
 * DefaultPublisher supplies fixed values.
 */
package app.gdpr

import java.io.Serializable

sealed class PublisherInfo(
    private val publisherName: String,
    val privacyPolicyUrl: String,
    val termsOfServiceUrl: String
) : Serializable {

    object DefaultPublisher : PublisherInfo(
        publisherName = "Example Publisher",
        privacyPolicyUrl = "https://publisher.example/privacy-policy/",
        termsOfServiceUrl = "https://publisher.example/terms-of-service/"
    )

}
