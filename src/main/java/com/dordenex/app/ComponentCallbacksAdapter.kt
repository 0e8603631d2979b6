/*
 * Forwards configuration changes to the onChanged lambda and ignores low-memory warnings.
 */
package com.dordenex.app

import android.content.ComponentCallbacks
import android.content.res.Configuration

class ComponentCallbacksAdapter(private val onChanged: (Configuration) -> Unit) : ComponentCallbacks {
    override fun onConfigurationChanged(newConfig: Configuration) = onChanged(newConfig)
    override fun onLowMemory() = Unit
}
