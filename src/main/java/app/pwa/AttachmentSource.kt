/*
 * Kinds of attachment picker that a web file chooser request maps to.
 */
package app.pwa

enum class AttachmentSource {
    IMAGE,
    FILE,
    GALLERY,
}
