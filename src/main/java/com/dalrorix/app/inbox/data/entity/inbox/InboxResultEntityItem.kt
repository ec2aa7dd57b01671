package com.dalrorix.app.inbox.data.entity.inbox

import com.google.gson.annotations.SerializedName as JsonName
import androidx.annotation.Keep

/**
 * Every field is nullable with a null default, so callers must handle any missing value. The new
 * and unread flags are Boolean?, so null is a third state besides false.
 */
@Keep
data class InboxResultEntityItem(

    @field:JsonName("badges")
    val badges: List<InboxBadgeEntity>? = null,

    @field:JsonName("category")
    val category: InboxCategory? = null,

    @field:JsonName("icon")
    val icon: String? = null,

    @field:JsonName("id")
    val id: String? = null,

    @field:JsonName("image")
    val image: String? = null,

    @field:JsonName("kind")
    val kind: String? = null,

    @field:JsonName("link")
    val link: InboxDetailEntity? = null,

    @field:JsonName("name")
    val name: String? = null,

    @field:JsonName("new")
    val new: Boolean? = null,

    @field:JsonName("published_at")
    val publishedAt: String? = null,

    @field:JsonName("summary")
    val summary: String? = null,

    @field:JsonName("title")
    val title: String? = null,

    @field:JsonName("unread")
    val unread: Boolean? = null
)
