/*
 * Holds a ConfigRepository as a public read-only property and nothing else.
 */
package app.config

internal class ConfigHolder(val repository: ConfigRepository) {

}
