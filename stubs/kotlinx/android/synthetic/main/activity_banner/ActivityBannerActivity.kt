// Stands in for the kotlinx.android.synthetic compiler plugin (kotlin-android-extensions), which no longer
// exists: each property looks its view up with findViewById and the id of layout activity_banner.
package kotlinx.android.synthetic.main.activity_banner

import android.app.Activity
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ProgressBar
import com.dradario.realdrum2free.R

val Activity.imageView get() = findViewById<ImageView>(R.id.imageView)
val Activity.progressBar get() = findViewById<ProgressBar>(R.id.progressBar)
val Activity.buttonClose get() = findViewById<ImageButton>(R.id.buttonClose)
