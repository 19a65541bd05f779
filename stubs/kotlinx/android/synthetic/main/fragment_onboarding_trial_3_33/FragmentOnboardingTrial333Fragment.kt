// Stands in for the kotlinx.android.synthetic compiler plugin (kotlin-android-extensions), which no longer
// exists: each property looks its view up with findViewById and the id of layout fragment_onboarding_trial_3_33.
package kotlinx.android.synthetic.main.fragment_onboarding_trial_3_33

import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.dradario.integration.features.onboarding.view.multipage.v_3_33.MultiPageTrialView_3_33
import com.dradario.realdrum2free.R
import kotlinx.android.synthetic.SyntheticViews

val Fragment.view_page get() = SyntheticViews.find<MultiPageTrialView_3_33>(this, R.id.view_page)
val Fragment.btn_next get() = SyntheticViews.find<Button>(this, R.id.btn_next)
val Fragment.anim_arrow get() = SyntheticViews.find<ImageView>(this, R.id.anim_arrow)
val Fragment.tv_terms_of_use get() = SyntheticViews.find<TextView>(this, R.id.tv_terms_of_use)
val Fragment.tv_privacy_policy get() = SyntheticViews.find<TextView>(this, R.id.tv_privacy_policy)
