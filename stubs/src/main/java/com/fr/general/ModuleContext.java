// Stand-in for the report server's module registry: the stand-in engine needs no start.
package com.fr.general;

public class ModuleContext {
    public static void startModule(String name) {
    }
}
