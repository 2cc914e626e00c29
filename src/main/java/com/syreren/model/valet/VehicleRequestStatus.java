package com.syreren.model.valet;

/**
 * The model represents current vehicle status.
 * The most of the fields depends on current vehicle status.
 *
 */

public class VehicleRequestStatus {

    private String videoUrl;

    private String videoUsername;

    private String videoPassword;

    private String description;

    /**
     * Defaults to false when the no-argument constructor is used, so a status is not cancelable
     * unless this is set.
     */
    private boolean isCancelable;

    /**
     * Holds the name of the sound for the status notification. The value is kept exactly as set,
     * and null is allowed.
     */
    private String soundName;

    /**
     * Leaves every string null and isCancelable false until the setters fill them in.
     */
    public VehicleRequestStatus() {
    }

    /**
     * Stores all six values as given. Nothing is checked, so null strings are kept as null.
     */
    public VehicleRequestStatus(String videoUrl, String videoUsername, String videoPassword, String description,
            boolean isCancelable, String soundName) {

        this.videoUrl = videoUrl;
        this.videoUsername = videoUsername;
        this.videoPassword = videoPassword;
        this.description = description;
        this.isCancelable = isCancelable;
        this.soundName = soundName;
    }

    /**
     * Gets video url.
     *
     * @return the video url.
     */
    public String getVideoUrl() {
        return videoUrl;
    }

    /**
     * Sets video url.
     *
     * @param videoUrl the new video url.
     */
    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    /**
     * Gets video username.
     *
     * @return the video username.
     */
    public String getVideoUsername() {
        return videoUsername;
    }

    /**
     * Sets video username.
     *
     * @param videoUsername the new video username.
     */
    public void setVideoUsername(String videoUsername) {
        this.videoUsername = videoUsername;
    }

    /**
     * Gets video password.
     *
     * @return the video password.
     */
    public String getVideoPassword() {
        return videoPassword;
    }

    /**
     * Sets video password.
     *
     * @param videoPassword the new video password.
     */
    public void setVideoPassword(String videoPassword) {
        this.videoPassword = videoPassword;
    }

    /**
     * Gets description.
     *
     * @return the description.
     */
    public String getDescription() {
        return description;
    }

    /**
     * Sets description.
     *
     * @param description the new description.
     */
    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Check if this request is cancelable.
     *
     * @return <code>true</code>, if the request can be canceled.
     */
    public boolean isCancelable() {
        // Returns false for any instance where setCancelable was never called with true.
        return isCancelable;
    }

    /**
     * Sets request cancelable.
     *
     * @param isCancelable the value new value of isCancelable flag.
     */
    public void setCancelable(boolean isCancelable) {
        this.isCancelable = isCancelable;
    }

    /**
     * Gets sound name.
     * @return the sound name.
     */
    public String getSoundName() {
        return soundName;
    }

    /**
     * Sets sound name for the notification.
     * @param soundName the new sound name.
     */
    public void setSoundName(String soundName) {
        this.soundName = soundName;
    }
}
