// Stands in for the kotlinx.android.synthetic compiler plugin (kotlin-android-extensions), which no longer
// exists: each property looks its view up with findViewById and the id of layout view_subscription_card.
package kotlinx.android.synthetic.main.view_subscription_card.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import com.dradario.realdrum2free.R

val View.borders get() = findViewById<View>(R.id.borders)
val View.iv_crown get() = findViewById<ImageView>(R.id.iv_crown)
val View.tv_title get() = findViewById<TextView>(R.id.tv_title)
val View.tv_price get() = findViewById<TextView>(R.id.tv_price)
val View.tv_get get() = findViewById<TextView>(R.id.tv_get)
val View.tv_special_offer get() = findViewById<TextView>(R.id.tv_special_offer)
val View.group get() = findViewById<Group>(R.id.group)
