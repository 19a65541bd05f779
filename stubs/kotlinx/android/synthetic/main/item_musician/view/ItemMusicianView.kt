// Stands in for the kotlinx.android.synthetic compiler plugin (kotlin-android-extensions), which no longer
// exists: each property looks its view up with findViewById and the id of layout item_musician.
package kotlinx.android.synthetic.main.item_musician.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.dradario.realdrum2free.R

val View.image get() = findViewById<ImageView>(R.id.image)
val View.name get() = findViewById<TextView>(R.id.name)
val View.followers get() = findViewById<TextView>(R.id.followers)
val View.frame get() = findViewById<View>(R.id.frame)
