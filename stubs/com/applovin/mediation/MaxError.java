// Stand-in for the AppLovin MAX SDK (not served here): the error handed to the failure callbacks.
package com.applovin.mediation;

public interface MaxError {
    String getMessage();
}
