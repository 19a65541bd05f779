/*
 * Callback for a star count chosen in a rating dialog.
 */
package rating

import android.content.DialogInterface

interface RatingListener {
    fun onStarsSelected(starsCount: Int, dialog: DialogInterface)
}
