package com.dalrorix.uikit.adapter

/** Something the user did on a list item, handed by the adapter to its screen. */
interface BaseAction
