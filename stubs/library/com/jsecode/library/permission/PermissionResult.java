/*
 * Stand-in for the maker's helper library (com.jsecode.library): the answer to a runtime
 * permission request made through BaseActivity.checkPermission.
 */
package com.jsecode.library.permission;

public interface PermissionResult {
    void granted();

    void denied();
}
