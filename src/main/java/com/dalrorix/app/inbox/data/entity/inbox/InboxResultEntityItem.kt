/*
 * Describes one inbox entry as Gson reads it: identity, texts, images, category, badges, link and
 * the new and unread flags. Every property is nullable and defaults to null, so an entry missing
 * any key still parses, and callers must null-check each field. published_at stays a raw string,
 * and link decodes into InboxDetailEntity.
 */
package com.dalrorix.app.inbox.data.entity.inbox

import com.google.gson.annotations.SerializedName
import androidx.annotation.Keep

@Keep
data class InboxResultEntityItem(

    @field:SerializedName("badges")
    val badges: List<InboxBadgeEntity>? = null,

    @field:SerializedName("category")
    val category: InboxCategory? = null,

    @field:SerializedName("icon")
    val icon: String? = null,

    @field:SerializedName("id")
    val id: String? = null,

    @field:SerializedName("image")
    val image: String? = null,

    @field:SerializedName("kind")
    val kind: String? = null,

    @field:SerializedName("link")
    val link: InboxDetailEntity? = null,

    @field:SerializedName("name")
    val name: String? = null,

    @field:SerializedName("new")
    val new: Boolean? = null,

    @field:SerializedName("published_at")
    val publishedAt: String? = null,

    @field:SerializedName("summary")
    val summary: String? = null,

    @field:SerializedName("title")
    val title: String? = null,

    @field:SerializedName("unread")
    val unread: Boolean? = null
)
