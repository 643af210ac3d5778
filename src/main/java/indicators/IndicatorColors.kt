/*
 * Keeps one IntCache per test-type colour resource, ten in all, as static fields for Java callers
 * through @JvmField.
 */
package indicators

import com.gallalor.portal.R
import palette.IntCache

/** The colour of each test-type indicator that the share selection tints its rows' icons with. */
object IndicatorColors {
    /**
     * A Kotlin object is initialised on first access, so all ten caches are built together at that
     * moment.
     */
    @JvmField val colonCancerPrevention = IntCache(R.color.indicator_colon_cancer_prevention)
    @JvmField val womensHealth = IntCache(R.color.indicator_womens_health)
    @JvmField val intolerances = IntCache(R.color.indicator_intolerances)
    @JvmField val metabolism = IntCache(R.color.indicator_metabolism)
    @JvmField val inflammatoryBowelDisease = IntCache(R.color.indicator_inflammatory_bowel_disease)
    @JvmField val boneHealth = IntCache(R.color.indicator_bone_health)
    @JvmField val cardioVascular = IntCache(R.color.indicator_cardio_vascular)
    @JvmField val infections = IntCache(R.color.indicator_infections)
    @JvmField val bladder = IntCache(R.color.indicator_bladder)
    @JvmField val other = IntCache(R.color.indicator_other)
}
