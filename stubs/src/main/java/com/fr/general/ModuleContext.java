// Stand-in for the report server's module registry: notes the modules started.
package com.fr.general;

import java.util.HashSet;
import java.util.Set;

public class ModuleContext {
    private static final Set<String> started = new HashSet<String>();

    public static synchronized void startModule(String name) {
        started.add(name);
    }
}
