// Stand-in for the workflow platform's settings: AppConfig.properties on the classpath.
package com.gtis.config;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class AppConfig {
    public static String getProperty(String key) throws IOException {
        Properties properties = new Properties();
        try (InputStream in = AppConfig.class.getResourceAsStream("/AppConfig.properties")) {
            properties.load(in);
        }
        return properties.getProperty(key);
    }
}
