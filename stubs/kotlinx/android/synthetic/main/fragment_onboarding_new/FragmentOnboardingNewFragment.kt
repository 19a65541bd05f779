// Stands in for the kotlinx.android.synthetic compiler plugin (kotlin-android-extensions), which no longer
// exists: each property looks its view up with findViewById and the id of layout fragment_onboarding_new.
package kotlinx.android.synthetic.main.fragment_onboarding_new

import android.view.View
import android.widget.Button
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.dradario.realdrum2free.R
import kotlinx.android.synthetic.SyntheticViews

val Fragment.vp_onboarding get() = SyntheticViews.find<ViewPager>(this, R.id.vp_onboarding)
val Fragment.btn_next get() = SyntheticViews.find<Button>(this, R.id.btn_next)
val Fragment.toggle_container get() = SyntheticViews.find<View>(this, R.id.toggle_container)
