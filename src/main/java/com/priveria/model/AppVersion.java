/*
 * Carries the single integer version number returned by the app-version endpoint.
 */
package com.priveria.model;

public class AppVersion {

    private int current;

    public int getCurrent() {
        return current;
    }

}
