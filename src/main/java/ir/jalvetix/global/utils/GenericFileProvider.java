/*
 * Extends FileProvider without overrides, so all behavior is inherited unchanged.
 */
package ir.jalvetix.global.utils;

import android.support.v4.content.FileProvider;

public class GenericFileProvider extends FileProvider {
}
