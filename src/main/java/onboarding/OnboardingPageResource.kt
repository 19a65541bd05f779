package onboarding

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.dradario.realdrum2free.R

/**
 * The fixed pages of the multi-page onboarding, in display order (the page sources map each entry
 * to one page). The under-button lines are the terms line of the page.
 */
enum class OnboardingPageResource(
    @DrawableRes val imageRes: Int,
    @StringRes val titleRes: Int,
    @StringRes val descrRes: Int,
    @StringRes val btnTitleRes: Int,
    @StringRes val toggleTitleRes: Int = R.string.onboarding_multi_page_3_36_trial_toggle_title,
    @StringRes val underbuttonFirstLineRes: Int = R.string.onboarding_terms_start,
    @StringRes val underbuttonSecondLineRes: Int = R.string.onboarding_terms_title,
    @StringRes val underbuttonThirdLineRes: Int = R.string.onboarding_terms_end
) {
    FIRST(R.drawable.ic_onboarding_1, R.string.onboarding_first_title, R.string.onboarding_first_description, R.string.onboarding_first_btn_title),
    SECOND(R.drawable.ic_onboarding_2, R.string.onboarding_second_title, R.string.onboarding_second_description, R.string.onboarding_first_btn_title),
    THIRD(R.drawable.ic_onboarding_3, R.string.onboarding_third_title, R.string.onboarding_third_description, R.string.onboarding_third_btn_title)
}
