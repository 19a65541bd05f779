// Stands in for the kotlinx.android.synthetic compiler plugin (kotlin-android-extensions), which no longer
// exists: each property looks its view up with findViewById and the id of layout activity_subscription.
package kotlinx.android.synthetic.main.activity_subscription

import android.app.Activity
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import com.dradario.realdrum2free.R
import com.dradario.subscriptions.ui.SubscriptionCardView

val Activity.iv_background get() = findViewById<ImageView>(R.id.iv_background)
val Activity.iv_crown get() = findViewById<ImageView>(R.id.iv_crown)
val Activity.iv_close get() = findViewById<ImageButton>(R.id.iv_close)
val Activity.scv_left get() = findViewById<SubscriptionCardView>(R.id.scv_left)
val Activity.scv_right get() = findViewById<SubscriptionCardView>(R.id.scv_right)
val Activity.tv_advantages get() = findViewById<TextView>(R.id.tv_advantages)
