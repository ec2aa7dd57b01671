package com.dalrorix.uikit.adapter

/** What a list row hands its adapter's listener when the user acts on it. */
interface BaseAction
