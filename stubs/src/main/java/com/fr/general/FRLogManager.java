// Stand-in for the report server's log manager: remembers the resource in use.
package com.fr.general;

public class FRLogManager {
    private static String resource;

    public static void declareResourceReadStart(String name) {
        resource = name;
    }

    public static void declareResourceWriteStart(String name) {
        resource = name;
    }

    public static void declareResourceReadEnd() {
        resource = null;
    }

    public static void declareResourceWriteEnd() {
        resource = null;
    }

    public static Exception createLogPackedException(Exception e) {
        return new Exception(resource + ": " + e.getMessage(), e);
    }
}
