// Stands in for the kotlinx.android.synthetic compiler plugin (kotlin-android-extensions), which no longer
// exists: each property looks its view up with findViewById and the id of layout activity_html.
package kotlinx.android.synthetic.main.activity_html

import android.app.Activity
import android.webkit.WebView
import android.widget.ProgressBar
import com.dradario.realdrum2free.R

val Activity.webView get() = findViewById<WebView>(R.id.webView)
val Activity.progressBar get() = findViewById<ProgressBar>(R.id.progressBar)
