// Stands in for the kotlinx.android.synthetic compiler plugin (kotlin-android-extensions), which no longer
// exists: each property looks its view up with findViewById and the id of layout view_onboarding_new.
package kotlinx.android.synthetic.main.view_onboarding_new.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.dradario.realdrum2free.R

val View.iv_bg get() = findViewById<ImageView>(R.id.iv_bg)
val View.tv_title get() = findViewById<TextView>(R.id.tv_title)
val View.tv_description get() = findViewById<TextView>(R.id.tv_description)
