// Stand-in for the vendor's ad request: the ad zone to fill and whether it is a test request.
package com.dorvofen.advertising;

public final class PwAdRequest {
    final String zoneId;
    final boolean testMode;

    private PwAdRequest(String zoneId, boolean testMode) {
        this.zoneId = zoneId;
        this.testMode = testMode;
    }

    /** A plain label for the stand-in's placeholder ad. */
    String label() {
        return "Ad zone " + zoneId + (testMode ? " (test)" : "");
    }

    public static final class Builder {
        private final String zoneId;
        private boolean testMode;

        Builder(String zoneId) {
            this.zoneId = zoneId;
        }

        public Builder setTestMode(boolean testMode) {
            this.testMode = testMode;
            return this;
        }

        public PwAdRequest getPwAdRequest() {
            return new PwAdRequest(zoneId, testMode);
        }
    }
}
