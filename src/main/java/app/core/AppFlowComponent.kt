/*
 * Holds the Android context and partner configuration as one dependency object.
 */
package app.core

import android.content.Context
import partner.PartnerConfig

class AppFlowComponent(val context: Context, val partnerConfig: PartnerConfig)
