package jp.ac.solsano.ecei.sb.ncmine.cytoscape3.internal.panel;

import javax.swing.JTextField;

public class IntegerTextFieldValidator extends AbstractTextFieldValidator<Integer> {
    /**
     * Create a new instance.
     *
     * @param field validation target field.
     */
    public IntegerTextFieldValidator(JTextField field) {
        super(field);
    }

    /**
     * Validate the number and return whether the specified text is valid or not.
     *
     * @param text target text.
     * @return true iff the value valid.
     */
    @Override
    protected boolean validateText(String text) {
        // Any int is accepted, including zero and negatives, and a single leading "+" is removed
        // first. Text beyond the int range, such as "2147483648", or text with surrounding spaces
        // fails to parse and is invalid.
        try {
            // text
            // remove "+"
            if (text.startsWith("+"))
                text = text.substring(1);

            // parse
            Integer.parseInt(text);

            // successfully finished
            return true;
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
