package com.syreren.model.directory;

/**
 * A time at which a table can be reserved (times XML).
 */
public class ReserveTime {
    private String resultKey;
    private String securityId;
    private String time;

    public void setResultKey(String resultKey) {
        this.resultKey = resultKey;
    }

    public void setSecurityId(String securityId) {
        this.securityId = securityId;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getSecurityId() {
        return securityId;
    }

    public String getTime() {
        return time;
    }
}
