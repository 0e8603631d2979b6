/*
 * Theme choices; GetThemeScenario reads one by name, defaulting to AS_SYSTEM.
 */
package com.dordenex.core.models

enum class ThemeEnum { LIGHT, DARK, NIGHT, AS_SYSTEM }
