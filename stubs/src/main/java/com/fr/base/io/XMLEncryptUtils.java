// Stand-in for the report server's template decoding: templates here are plain and pass unchanged.
package com.fr.base.io;

import java.io.InputStream;

public class XMLEncryptUtils {
    public static InputStream decodeInputStream(InputStream in) {
        return in;
    }
}
