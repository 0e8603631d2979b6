/*
 * Contract for anything that can hand out the partner configuration.
 */
package appflow

import partner.PartnerConfig

interface AppFlowDependenciesProvider {
    fun getAppFlowDependencies(): PartnerConfig
}
