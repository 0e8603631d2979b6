/*
 * Value type holding background, content and accent as Long numbers, compared by value.
 */
package palette

data class ThemePalette(val background: Long, val content: Long, val accent: Long)
