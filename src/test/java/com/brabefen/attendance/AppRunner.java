/*
 * Runs the app's Robolectric tests against one AttendServer shared by all of them. The constructor
 * starts the server before any sandbox exists, and the class-loader config keeps the stub package
 * out of the sandbox.
 */
package com.brabefen.attendance;

import com.brabefen.attendance.stub.AttendServer;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric runner that starts the backend stand-in once, before any app class is loaded, so
 * Urls.IP reads its address from attend.server. The stand-in's classes stay outside the sandbox, so
 * tests and runs share the one server.
 */
public class AppRunner extends RobolectricTestRunner {

    public AppRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
        // Called only for its side effect; the returned server is not kept.
        AttendServer.shared();
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        // Without this, each sandbox would load its own copy of the stub classes and so its own
        // static state.
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("com.brabefen.attendance.stub")
                .build();
    }
}
