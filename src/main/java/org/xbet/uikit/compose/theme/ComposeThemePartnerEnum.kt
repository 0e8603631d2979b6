/*
 * Maps a partner name, ignoring case, to a light palette and optional dark and night palettes; an
 * unknown name makes valueOf throw IllegalArgumentException.
 */
package org.xbet.uikit.compose.theme

import palette.ThemePalette

interface ComposeThemeProvider {
    fun getComposeTheme(): ThemePalette
}

enum class ComposeThemePartnerEnum(val light: ThemePalette, val dark: ThemePalette?, val night: ThemePalette?) {
    CLOVER4(ThemePalette(0xFFFFFFFF, 0xFF1B1B1B, 0xFF2E7D32), ThemePalette(0xFF121212, 0xFFF2F2F2, 0xFF66BB6A), null);

    companion object {
        fun fromPartner(partner: String) = valueOf(partner.uppercase())
    }
}
