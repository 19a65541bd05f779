// Stands in for the kotlinx.android.synthetic compiler plugin (kotlin-android-extensions), which no longer
// exists: each property looks its view up with findViewById and the id of layout activity_selrovex.
package kotlinx.android.synthetic.main.activity_selrovex

import android.app.Activity
import android.widget.ProgressBar
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.drawerlayout.widget.DrawerLayout
import com.dradario.integration.features.common.EndlessRecyclerView
import com.dradario.realdrum2free.R
import com.google.android.material.navigation.NavigationView

val Activity.songList get() = findViewById<EndlessRecyclerView>(R.id.songList)
val Activity.drawer get() = findViewById<DrawerLayout>(R.id.drawer)
val Activity.toolbar get() = findViewById<Toolbar>(R.id.toolbar)
val Activity.navigationView get() = findViewById<NavigationView>(R.id.navigationView)
val Activity.progress get() = findViewById<ProgressBar>(R.id.progress)
val Activity.coordinator get() = findViewById<CoordinatorLayout>(R.id.coordinator)
