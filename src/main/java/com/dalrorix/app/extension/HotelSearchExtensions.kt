package com.dalrorix.app.extension

import android.os.Bundle
import androidx.navigation.NavController

/** Whether the navigation reached the screen through a deep link, which leaves its intent in the arguments. */
fun Bundle.hasDeepLinkData() = containsKey(NavController.KEY_DEEP_LINK_INTENT)

/** The position as a Persian ordinal ("اول", "دوم" …), as the room titles write it. */
fun Int.toOrdinalText(): String = ORDINALS.getOrNull(this - 1) ?: "${this}م"

private val ORDINALS = listOf("اول", "دوم", "سوم", "چهارم", "پنجم", "ششم", "هفتم", "هشتم", "نهم", "دهم")
