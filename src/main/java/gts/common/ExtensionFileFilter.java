package gts.common;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Accepts directories, and files whose lower-cased name matches the base name and extension taken
 * as regular expressions.
 */
public class ExtensionFileFilter extends FileFilter {

    private String baseName;
    private String extension;

    /**
     * Creates a file filter that accepts files matching the given basename and any of the given extensions.
     *
     * @param baseName  (e.g. "filename" in "filename.pdf")
     * @param extension (e.g. "pdf" in "filename.pdf")
     */
    public ExtensionFileFilter(String baseName, String extension) {
        this.baseName = baseName;
        this.extension = extension;
    }

    /**
     * Creates a file filter that accepts files with any basename and any of the given extensions.
     *
     * @param extension (e.g. "pdf" in "filename.pdf")
     */
    public ExtensionFileFilter(String extension) {
        this.extension = extension;
    }

    @Override
    public boolean accept(File file) {
        if (file.isDirectory()) {
            return (true);
        }
        // Without a base name or extension every file is accepted.
        if ((baseName == null || baseName.isEmpty()) && (extension == null || extension.isEmpty())) {
            return (true);
        }

        StringBuilder regEx = new StringBuilder();
        if (baseName == null || baseName.isEmpty()) {
            regEx.append(".+");
        } else {
            regEx.append(baseName);
        }
        // The dot is escaped and is required, so names without any dot are rejected.
        regEx.append("\\.");
        if (extension == null || extension.isEmpty()) {
            regEx.append(".*");
        } else {
            // Only the file name is lower-cased, so upper-case letters in the patterns never
            // match. The extension is grouped so that alternatives such as "csv|txt" work.
            regEx.append("(").append(extension).append(")$");
        }
        if (file.getName().toLowerCase().matches(regEx.toString())) {
            return (true);
        }
        return (false);
    }

    /**
     * The accepted extensions, as "*.txt, *.csv": the choosers of imports and exports both show it.
     */
    @Override
    public String getDescription() {
        return (extension == null || extension.isEmpty()) ? "*.*" : "*." + extension.replace("|", ", *.");
    }

}
