// Stands in for the kotlinx.android.synthetic compiler plugin (kotlin-android-extensions), which no longer
// exists: each property looks its view up with findViewById and the id of layout activity_daily_rewards.
package kotlinx.android.synthetic.main.activity_daily_rewards

import android.app.Activity
import com.dradario.integration.util.ui.SpanningGridLayout
import com.dradario.realdrum2free.R

val Activity.gl_data get() = findViewById<SpanningGridLayout>(R.id.gl_data)
