package com.dorvofen.mapping;

import java.io.InputStream;
import java.util.Properties;

/**
 * Configuration constants of the mapping SDK, read from the bundled config.properties file.
 */
public final class Config {

    /** Environment of this SDK build. */
    public static final String ENVIRONMENT;
    
    /** Version of this SDK build. */
    public static final String SDK_VERSION;
    
    /** Core SDK that this version of the SDK is bound to. */
    public static final String CORE_REQUIRED_VERSION;

    /** Server url of the mapping endpoints for Mars server calls. */
    public static final String BASE_MAPPING_URL;
    
    /** Base server url for Mars server calls. */
    static final String BASE_MARS_URL;
    
    /** Server url of the location navigation endpoints for Mars server calls. */
    public static final String BASE_LOCATION_URL;
    
    /** Server url of the icon endpoints. */
    public static final String BASE_ICON_URL;
    
    /** HTTP cache time-to-live default value, in seconds. */
    public static final int DEFAULT_HTTP_CACHE_TTL = 60 * 60;
    
    static {
        // All values are read once, when the class is initialized. A key absent from the file
        // leaves its constant null rather than failing.
        Properties prop = new Properties();
        try (InputStream in = Config.class.getClassLoader().getResourceAsStream("com/dorvofen/mapping/config.properties")) {
            // The path is resolved from the class loader root, so it must be the full package
            // path. If the resource is missing, the stream is null and load throws, which ends in
            // the catch below.
            prop.load(in);
            // A system property com.dorvofen.mapping.<key> overrides the file's value (the tests'
            // server runs on a port of its own).
            for (String key : prop.stringPropertyNames()) {
                prop.setProperty(key, System.getProperty("com.dorvofen.mapping." + key, prop.getProperty(key)));
            }
            ENVIRONMENT = prop.getProperty("environment");
            SDK_VERSION = prop.getProperty("sdkVersion");
            CORE_REQUIRED_VERSION = prop.getProperty("coreReq");
            BASE_MAPPING_URL = prop.getProperty("baseMappingUrl");
            BASE_MARS_URL = prop.getProperty("baseMarsUrl");
            BASE_LOCATION_URL = prop.getProperty("baseLocationUrl");
            BASE_ICON_URL = prop.getProperty("baseIconUrl");
        } catch (Exception e) {
            // The rethrow is required because the static finals must be assigned on every path
            // that completes. The class then fails to initialize and every later use of it fails
            // too.
            throw new RuntimeException("Could not read config.properties file.", e);
        }
    }
    
}
