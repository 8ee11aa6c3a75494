package jp.ac.solsano.ecei.sb.ncmine.cytoscape3.internal.panel;

import javax.swing.JTextField;

public class RatioTextFieldValidator extends AbstractTextFieldValidator<Double> {
    /**
     * Create a new instance
     *
     * @param field validation target field.
     */
    public RatioTextFieldValidator(JTextField field) {
        super(field);
    }

    /**
     * Validate the ratio and return whether the specified text is valid or not.
     *
     * @param text target text.
     * @return true iff the value valid.
     */
    @Override
    protected boolean validateText(String text) {
        // The range is 0 to 1 inclusive. "NaN" parses but fails both comparisons, so it is
        // invalid, while "1e-1" parses to 0.1 and passes. parseDouble ignores surrounding
        // whitespace.
        try {
            // parse value
            final double value = Double.parseDouble(text);

            // range check
            return (0.0 <= value && value <= 1.0);
        } catch (NumberFormatException ex) {
            // finish with invalid
            return false;
        }
    }

    /**
     * Convert text to double.
     *
     * @param text target text.
     * @return converted value object.
     */
    @Override
    protected Double convertText(String text) {
        return Double.parseDouble(text);
    }
}
