/*
 * PartnerConfig implementation carrying only the partner name string.
 */
package partnerconfig

import partner.PartnerConfig

class PartnerConfigImpl(val partner: String) : PartnerConfig
