/*
 * Run by MainFlowHelper.requestPermissions once activity recognition is allowed.
 */
package com.bravefen.stepcounter.Helpers;

public interface PermissionGrantedCallback {
    void execute();
}
