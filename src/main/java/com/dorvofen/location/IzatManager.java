/*
 * Works out once per process a bit set of location capabilities from device config files, system
 * properties and installed services, and answers queries against it. getInstance creates the
 * single instance on its first call, and the constructor runs detectCapabilities. Later calls
 * return that instance and ignore the context passed. isCapabilityEnabled goes through
 * getInstance, so the first call of either method fixes the result.
 */
package com.dorvofen.location;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.SystemProperties;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Properties;

public final class IzatManager {
    private static String logTag = "IZatManager";
    private static IzatManager instance;
    public Context context;
    private final int capabilities;

    static {
        Collections.synchronizedMap(new HashMap<Object, Object>());
        instance = null;
    }

    private IzatManager(Context context) {
        this.context = context;
        capabilities = detectCapabilities(context);
    }

    public static IzatManager getInstance(Context context) {
        if (context == null) {
            throw new InvalidArgumentException("null argument");
        }

        if (instance == null) {
            instance = new IzatManager(context);
        }
        return instance;
    }

    /**
     * Reads one key from a Java properties file. It returns null when the file loads but lacks the
     * key; when the file cannot be read, the initial value is returned and only a warning is
     * logged.
     */
    private static String readConfigValue(String fileName, String property) {
        String value = "";
        try {
            File f = new File(fileName);
            FileInputStream in  = new FileInputStream(f);
            Properties props = new Properties();
            props.load(in);
            in.close();
            value = props.getProperty(property);
            Log.v(logTag, property + " - " + value);
        } catch (IOException e) {
            Log.w(logTag, "Could not open the configuration file ");
        }

        return value;
    }

    /**
     * Every bit set in capability must be present. With stored bits 5 (1 and 4), asking for 4
     * gives 4 == 4, true, while asking for 6 gives 5 & 6 = 4, not 6, false. A capability of 0 is
     * always reported enabled.
     */
    public static boolean isCapabilityEnabled(Context context, int capability) {
        boolean enabled = false;

        if (context == null) {
            throw new InvalidArgumentException("null argument");
        }

        IzatManager izatManager = getInstance(context);
        // The requested capability bit is tested here.
        if ((izatManager.capabilities & capability) == capability) {
            enabled = true;
        }

        return enabled;
    }

    /**
     * Bit 1 needs QUIPC_ENABLED equal to "1" in either config file, plus either PIP equal to
     * PREMIUM or both premium system properties. Bit 2 needs either service intent to resolve, and
     * bit 4 depends on the Android version.
     */
    private int detectCapabilities(Context context) {
        int bitFlag = 0;

        // An IllegalArgumentException from this block leaves bit 1 unset, and detection goes on
        // with the other bits.
        try {
            if (
                    "1".equals(readConfigValue("/etc/izat.conf", "QUIPC_ENABLED"))
                            || "1".equals(readConfigValue("/etc/gps.conf", "QUIPC_ENABLED"))
                    ) {
                if ("PREMIUM".equals(readConfigValue("/etc/izat.conf", "PIP"))) {
                    bitFlag |= 1;
                } else if ((1 == SystemProperties.getInt("ro.qc.sdk.izat.premium_enabled", 0))
                        && (4 == (SystemProperties.getInt("ro.qc.sdk.izat.service_mask", 0) & 4))) {
                    bitFlag |= 1;
                }
            }
        } catch (IllegalArgumentException e) {
            // treated as not capable
        }

        PackageManager pm = context.getPackageManager();
        if (null != pm.resolveService(new Intent("com.qualcomm.location"), 0) ||
                null != pm.resolveService(new Intent("com.qualcomm.services.location"), 0)) {
            bitFlag |= 2;
        }

        // Above Jelly Bean, bit 4 is set only if the UlpService component is installed and
        // enabled; otherwise it comes from the CAPABILITIES entry in gps.conf.
        if (android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            try {
                ServiceInfo si = pm.getServiceInfo(new ComponentName("com.qualcomm.location", ".ulp.UlpService"), 0);
                if (si.enabled) {
                    bitFlag |= 4;
                }
            } catch (PackageManager.NameNotFoundException e) {
                Log.v(logTag, "no com.qualcomm.location.ulp.UlpService");
            }
        } else {
            try {
                String capabilitiesValue = readConfigValue("/etc/gps.conf", "CAPABILITIES");
                if (capabilitiesValue != null && capabilitiesValue.length() >= 2) {
                    // The first two characters are dropped and the rest is parsed as hex, then
                    // masked: "0x0024" gives 0x24, and 0x24 & 0x20 = 0x20, so bit 4 is set. A
                    // value of exactly two characters leaves nothing to parse and ends in the
                    // catch below.
                    int hybridProvider = Integer.parseInt(capabilitiesValue
                            .substring(2), 16) & 0x0020;
                    if (hybridProvider == 0x0020) {
                        bitFlag |= 4;
                    }
                }
            } catch (NumberFormatException e) {
                Log.w(logTag, "bad form of capabilities in the confiuration file ");
            }
        }
        return bitFlag;
    }
}
