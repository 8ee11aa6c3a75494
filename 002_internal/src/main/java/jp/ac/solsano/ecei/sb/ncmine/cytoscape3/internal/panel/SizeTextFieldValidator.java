package jp.ac.solsano.ecei.sb.ncmine.cytoscape3.internal.panel;

import javax.swing.JTextField;

public class SizeTextFieldValidator extends AbstractTextFieldValidator<Integer> {
    /**
     * Create a new instance.
     *
     * @param field validation target field.
     */
    public SizeTextFieldValidator(JTextField field) {
        super(field);
    }

    /**
     * Validate the size and return whether the specified text is valid or not.
     *
     * @param text target text.
     * @return true iff the value valid.
     */
    @Override
    protected boolean validateText(String text) {
        // Zero and positive ints are valid; negatives are not. One leading "+" is dropped before
        // parsing. Values beyond the int range, or with surrounding spaces, fail to parse and
        // count as invalid.
        try {
            // text
            // remove "+"
            if (text.startsWith("+"))
                text = text.substring(1);

            // parse value
            final int value = Integer.parseInt(text);

            // range check
            return value >= 0;
        } catch (NumberFormatException ex) {
            // finish with invalid
            return false;
        }
    }

    /**
     * Convert text to integer.
     *
     * @param text target text.
     * @return converted value object.
     */
    @Override
    protected Integer convertText(String text) {
        // The leading "+" is removed as validateText removes it, so every valid text converts.
        return Integer.parseInt(text.startsWith("+") ? text.substring(1) : text);
    }
}
