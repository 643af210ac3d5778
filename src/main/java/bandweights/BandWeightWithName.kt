package bandweights

import kotlinx.serialization.Serializable

/**
 * One band weight of a batch with the name of its band.
 */
@Serializable
data class BandWeightWithName(val name: String, val weight: Float)
