package gts.common;

import java.io.File;
import java.io.FileFilter;

/**
 * Accepts the files whose name ends with ".jar", in any case.
 */
public class JarFileFilter implements FileFilter {

    @Override
    public boolean accept(File file) {
        // Directories whose name ends in ".jar" are rejected by the isFile check.
        return file.isFile() && file.getName().toLowerCase().endsWith(".jar");
    }
}
