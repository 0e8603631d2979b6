/*
 * Marker interface with no members for partner configuration.
 */
package partner

interface PartnerConfig
