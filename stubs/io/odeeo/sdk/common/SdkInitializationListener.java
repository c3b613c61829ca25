// Stand-in for Odeeo's initialization listener.
package io.odeeo.sdk.common;

public interface SdkInitializationListener {
    void onInitializationSucceed();

    void onInitializationFailed(int code, String message);
}
