// Stand-in for the report server's localised texts.
package com.fr.general;

import java.util.ResourceBundle;

public class Inter {
    public static String getLocText(String key) {
        return ResourceBundle.getBundle("com.fr.general.locale").getString(key);
    }
}
