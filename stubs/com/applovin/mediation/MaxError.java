// Stand-in for the AppLovin MAX ads SDK (plain stand-in): why a load or a show failed.
package com.applovin.mediation;

public class MaxError {
    /** Load of an ad unit without an id. */
    public static final int NO_AD_UNIT_ID = 1;
    /** Show of an ad unit that has no loaded ad. */
    public static final int NOT_READY = 2;

    private final int code;
    private final String message;

    public MaxError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return code + " " + message;
    }
}
