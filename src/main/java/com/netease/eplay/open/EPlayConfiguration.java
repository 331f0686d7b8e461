/*
 * Fluent settings object for EPlay.init. It holds server and resource-server addresses, a logging
 * switch and flags that turn off individual profile edits, local photo picking and cross
 * promotion. Setters return this, so calls can be chained after createDefaultConfiguration().
 */
package com.netease.eplay.open;

public final class EPlayConfiguration {
    public String serverUrl;
    public Integer serverPort;

    public String resServerUrl;
    public Integer resServerPort;

    public boolean isLogOn;
    public boolean disableUserNameModify;
    public boolean disableSexModify;
    public boolean disablePhotoModify;
    public boolean disableEmailModify;
    public boolean disablePhoneModify;
    public boolean disableLocalPhotoSelect;
    public boolean disableCrossPromotion;

    /**
     * Sets every field to its Java default. The ports are boxed Integers, so they stay null until
     * a port is set.
     */
    public static EPlayConfiguration createDefaultConfiguration() {
        EPlayConfiguration configuration = new EPlayConfiguration();
        configuration.serverUrl = null;
        configuration.serverPort = null;
        configuration.resServerUrl = null;
        configuration.resServerPort = null;
        configuration.isLogOn = false;
        configuration.disableUserNameModify = false;
        configuration.disableSexModify = false;
        configuration.disablePhotoModify = false;
        configuration.disableEmailModify = false;
        configuration.disablePhoneModify = false;
        configuration.disableLocalPhotoSelect = false;
        configuration.disableCrossPromotion = false;
        return configuration;
    }

    /**
     * The int port is autoboxed, so serverPort becomes non-null after this call even when str is
     * null.
     */
    public EPlayConfiguration serverUrl(String str, int port) {
        this.serverUrl = str;
        this.serverPort = port;

        // An address beginning with "10." also sets the resource server to a fixed host and port.
        // Any other address leaves resServerUrl and resServerPort unchanged, so an earlier value
        // survives.
        if (str != null && str.startsWith("10.")) {
            this.resServerUrl = "10.246.14.59";
            this.resServerPort = 6666;
        }

        return this;
    }

    public EPlayConfiguration isLogOn(boolean logOn) {
        this.isLogOn = logOn;
        return this;
    }

    // Each bit of the mask disables one field (see EPlay.DISABLE_*_MODIFY).
    public EPlayConfiguration disableUserInfoModify(int mask) {
        // Example: mask 5, binary 101, sets name and photo to true and the rest to false. Bits
        // above the fifth are ignored. A negative mask sets every flag to false because Java's %
        // keeps the sign, so -1 % 2 is -1.
        this.disableUserNameModify = mask % 2 == 1;
        this.disableSexModify = (mask >> 1) % 2 == 1;
        this.disablePhotoModify = (mask >> 2) % 2 == 1;
        this.disableEmailModify = (mask >> 3) % 2 == 1;
        this.disablePhoneModify = (mask >> 4) % 2 == 1;
        return this;
    }

    public EPlayConfiguration disableLocalPhotoSelect(boolean disableLocalPhotoSelect) {
        this.disableLocalPhotoSelect = disableLocalPhotoSelect;
        return this;
    }

    public EPlayConfiguration disableCrossPromotion(boolean disableCrossPromotion) {
        this.disableCrossPromotion = disableCrossPromotion;
        return this;
    }
}
