package jp.ac.solsano.ecei.sb.ncmine.cytoscape3.internal.panel;

import java.io.File;

import javax.swing.JTextField;

public class FilePathTextFieldValidator extends AbstractTextFieldValidator<File> {
    /**
     * Create a new instance.
     *
     * @param field validation target field.
     */
    public FilePathTextFieldValidator(JTextField field) {
        super(field);
    }

    /**
     * Validate the file path and return whether the specified text is valid or not.
     *
     * @param text target text.
     * @return true iff the value valid.
     */
    @Override
    protected boolean validateText(String text) {
        // Null, empty or whitespace-only text is invalid. Otherwise the trimmed path must exist;
        // directories also pass, and relative paths resolve against the working directory.
        if (text == null || text.trim().isEmpty())
            return false;

        // file object
        final File file = new File(text.trim());

        // exists check
        return file.exists();
    }

    /**
     * Convert text to file path (String).
     *
     * @param text target text.
     * @return converted value object.
     */
    @Override
    protected File convertText(String text) {
        // This trims the text the same way validateText does, so both see the same path.
        return new File(text.trim());
    }
}
