/*
 * Navigation command for the selroVex-to-discount-offer action, using the inherited navigate2 that
 * passes no arguments.
 */
package app.navigation5

import androidx.annotation.IdRes
import androidx.navigation.NavController
import com.dradario.realdrum2free.R
import lifecycle.Screen2

class DiscountOfferNavigation constructor(
    controller: NavController,
    override val destination: Screen2 = Screen2.DISCOUNT_OFFER,
    @IdRes override val id: Int = R.id.action_selroVexFragment_to_discountOfferFragment
) : NavigationCommand(controller)
