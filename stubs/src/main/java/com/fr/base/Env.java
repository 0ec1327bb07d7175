// Stand-in for the report server's environment: its WEB-INF folder.
package com.fr.base;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Env {
    private final String path;

    public Env(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public InputStream readBean(String name, String dir) throws IOException {
        File file = file(name, dir);
        return file.isFile() ? new FileInputStream(file) : null;
    }

    public OutputStream writeBean(String name, String dir) throws IOException {
        File file = file(name, dir);
        file.getParentFile().mkdirs();
        return new FileOutputStream(file);
    }

    private File file(String name, String dir) {
        return new File(path, dir + "/" + name.replace('\\', '/'));
    }
}
