/*
 * Response body whose nullable result holds the user profile, on top of IndraApiRoot.
 */
package com.dalrorix.app.shared.profile.data.entity

import androidx.annotation.Keep
import com.dalrorix.core.network.entity.IndraApiRoot

@Keep
data class ProfileSelfResponseEntity(
    val result: UserProfileEntity?
) : IndraApiRoot()
