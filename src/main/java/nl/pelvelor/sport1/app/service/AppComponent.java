/*
 * Injection contract offering the device registration entry point, built from an Application via
 * Factory.
 */
package nl.pelvelor.sport1.app.service;

import android.app.Application;

import entrypoint.RegisterDeviceEntryPoint;

public interface AppComponent extends RegisterDeviceEntryPoint {
    interface Factory {
        AppComponent create(Application application);
    }
}
