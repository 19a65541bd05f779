/*
 * Copies an in-app config entity's product id and product type into a billing InAppProduct
 * unchanged.
 */
package app.campaign.mapping

import billing2.InAppProduct
import com.dradario.custompromos.config.entities.data.inapp.InAppEntity

class InAppMapper {

    fun toInAppProduct(dataEntity: InAppEntity): InAppProduct {
        return InAppProduct(
            productId = dataEntity.productId,
            productType = dataEntity.productType
        )
    }
}
