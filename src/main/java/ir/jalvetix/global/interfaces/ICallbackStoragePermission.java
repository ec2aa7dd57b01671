/*
 * Notifies the implementer through one callback that takes no arguments.
 */
package ir.jalvetix.global.interfaces;

public interface ICallbackStoragePermission {
    void onCallbackStoragePermission();
}
