package com.dorvodex.android.ui.common

/** A callback with no arguments, as the view states pass for clicks and retries. */
typealias Action = () -> Unit
