/*
 * Lays out a form for clustering settings (network type, node weighting, three ratio thresholds, a
 * size threshold and an optional cluster image count) and turns it into a
 * ClusteringTaskConfiguration. Each text field is paired with a validator. One shared listener
 * reacts to the validators' "valid" property changes by recomputing whether Run is enabled, and
 * the image checkbox triggers the same recomputation. getClusteringTaskConfiguration reads the
 * combo selections and validator values on demand, and returns null if reading them fails.
 */
package jp.ac.solsano.ecei.sb.ncmine.cytoscape3.internal.panel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import jp.ac.solsano.ecei.sb.ncmine.core.clustering.ClusterConstructionParameterSet;
import jp.ac.solsano.ecei.sb.ncmine.core.clustering.NodeWeightingType;
import jp.ac.solsano.ecei.sb.ncmine.core.model.NetworkType;
import jp.ac.solsano.ecei.sb.ncmine.cytoscape3.internal.task.ClusteringTaskConfiguration;

/**
 * The constructor relies on a fixed call order. initializeComponents creates every field,
 * installValidators wraps them, installEventHandlers hooks the checkbox, setDefaultValues fills
 * the inputs, and updateRunButtonStatus sets the button from the result. Creating validators first
 * would hand them fields that are still null.
 */
public class ClusteringConfigPanel extends JPanel {
    // validators
    private RatioTextFieldValidator cliquenessThresholdValidator;
    /**
     * Checks the merge threshold text as a double in the closed range 0.0 to 1.0; for example
     * "0.3" passes and "1.2" fails.
     */
    private RatioTextFieldValidator mergeThresholdValidator;
    /**
     * Applies the same 0.0 to 1.0 ratio check to the delta cliqueness field.
     */
    private RatioTextFieldValidator deltaCliquenessThresholdValidator;
    /**
     * Accepts a non-negative int with an optional leading "+", so "+3" and "0" pass while "-1" and
     * "2.5" fail.
     */
    private SizeTextFieldValidator clusterSizeThresholdValidator;
    /**
     * Accepts any int, negatives included; its result counts toward enabling Run only while the
     * image checkbox is selected.
     */
    private IntegerTextFieldValidator clusterImageNumValidator;

    /**
     * serialVersionUID
     */
    private static final long serialVersionUID = -9125880365947613309L;

    // UI components
    private JTextField cliquenessThresholdField;
    private JTextField mergeThresholdField;
    private JTextField deltaCliquenessThresholdField;
    private JTextField clusterSizeThresholdField;
    /**
     * Its model holds NetworkType.values(), so the selected item can be cast to NetworkType when
     * the configuration is built.
     */
    private JComboBox networkTypeComboBox;
    /**
     * Its model holds NodeWeightingType.values(), which the cast in getClusteringTaskConfiguration
     * depends on.
     */
    private JComboBox nodeWeightingComboBox;
    /**
     * Decides whether an image count is sent at all; when it is unchecked the configuration gets
     * 0.
     */
    private JCheckBox clusterImageCheckBox;
    private JTextField clusterImageField;
    /**
     * Enabled only while every required validator reports valid; this panel attaches no action to
     * it, so callers reach it through getRunButton.
     */
    private JButton runButton;

    /**
     * Create the panel.
     */
    public ClusteringConfigPanel() {
        // initialize GUI components
        initializeComponents();

        // install validators
        installValidators();

        // set event handlers
        installEventHandlers();

        // update default values
        setDefaultValues();

        // validate values
        updateRunButtonStatus();
    }

    /**
     * Return a run button of this component.
     * 
     * @return a run button.
     */
    public JButton getRunButton() {
        // Returns the live button, so a caller's listeners see the enabled state this panel keeps
        // up to date.
        return runButton;
    }

    /**
     * Return a clustering task configuration object corresponding to the input values. If there are invalid values, null object will be returned.
     * 
     * @return a clustering task configuration corresponding to the input values.
     */
    public ClusteringTaskConfiguration getClusteringTaskConfiguration() {
        // Any exception thrown by the enum casts or by a validator's getValue makes the method
        // return null instead of a partly filled configuration. With the checkbox checked and the
        // default text "-1", the max image count is -1; unchecked, it is 0 and the image validator
        // is never read.
        try {
            // instantiate configuration object
            ClusteringTaskConfiguration conf = new ClusteringTaskConfiguration();

            // network type
            conf.setNetworkType(
                    (NetworkType) networkTypeComboBox.getSelectedItem());

            // node weighting type
            conf.setNodeWeightingType(
                    (NodeWeightingType) nodeWeightingComboBox.getSelectedItem());

            // cliquness threshold
            conf.setCliquenessThreshold(
                    cliquenessThresholdValidator.getValue().doubleValue());

            // merge threshold
            conf.setMergeThreshold(
                    mergeThresholdValidator.getValue().doubleValue());

            // delta cliqueness threshold
            conf.setDeltaCliquenessThreshold(
                    deltaCliquenessThresholdValidator.getValue().doubleValue());

            // cluster size threshold
            conf.setClusterSizeThreshold(
                    clusterSizeThresholdValidator.getValue().intValue());

            // cluster image
            conf.setClusterImageEnabled(clusterImageCheckBox.isSelected());

            // max cluster images
            conf.setNumMaxClusterImages(
                    clusterImageCheckBox.isSelected() ?
                            clusterImageNumValidator.getValue().intValue() : 0);

            // return configuration object
            return conf;
        } catch (Exception ex) {
            // return null object
            return null;
        }
    }

    /**
     * Install input validator.
     */
    private void installValidators() {
        // instantiate validators
        cliquenessThresholdValidator =
                new RatioTextFieldValidator(cliquenessThresholdField);
        // Each validator wraps a field created in initializeComponents, which is why this method
        // runs after it.
        mergeThresholdValidator =
                new RatioTextFieldValidator(mergeThresholdField);
        deltaCliquenessThresholdValidator =
                new RatioTextFieldValidator(deltaCliquenessThresholdField);
        clusterSizeThresholdValidator =
                new SizeTextFieldValidator(clusterSizeThresholdField);
        clusterImageNumValidator =
                new IntegerTextFieldValidator(clusterImageField);

        // update valid flag property change listener
        final PropertyChangeListener validFlagChangeListener =
                new PropertyChangeListener() {
                    // A single listener instance is shared by all five validators. It ignores
                    // every property other than "valid", so unrelated changes do not recompute the
                    // button state.
                    @Override
                    public void propertyChange(PropertyChangeEvent evt) {
                        // filter non-valid flag related event
                        if (!"valid".equals(evt.getPropertyName()))
                            return;

                        // update run button status
                        updateRunButtonStatus();
                    }
                };

        // install property change listener
        cliquenessThresholdValidator
                .addPropertyChangeListener(validFlagChangeListener);
        mergeThresholdValidator
                .addPropertyChangeListener(validFlagChangeListener);
        deltaCliquenessThresholdValidator
                .addPropertyChangeListener(validFlagChangeListener);
        clusterSizeThresholdValidator
                .addPropertyChangeListener(validFlagChangeListener);
        // The image-count validator is registered as well; updateRunButtonStatus decides whether
        // its result matters.
        clusterImageNumValidator
                .addPropertyChangeListener(validFlagChangeListener);
    }

    /**
     * Install event handlers.
     */
    private void installEventHandlers() {
        // setSelected in setDefaultValues fires no ActionEvent, so this handler runs only on user
        // clicks. At startup the count field keeps its default enabled state, which matches the
        // checked default.
        clusterImageCheckBox.addActionListener(new ActionListener() {
            // The recomputation is needed because toggling the box changes whether the image
            // validator counts, even when its own valid flag stays the same.
            public void actionPerformed(ActionEvent e) {
                // update ui status
                clusterImageField.setEnabled(
                        clusterImageCheckBox.isSelected());

                // validate values
                updateRunButtonStatus();
            }
        });
    }

    /**
     * Set default values.
     */
    private void setDefaultValues() {
        // combo box
        networkTypeComboBox.setSelectedItem(NetworkType.UNDIRECTED);
        // Both items are enum constants already in the models built in initializeComponents, so
        // the selection takes effect.
        nodeWeightingComboBox.setSelectedItem(NodeWeightingType.PAGE_RANK);

        // text field
        cliquenessThresholdField.setText(
                String.valueOf(ClusterConstructionParameterSet.DEFAULT_CLIQUENESS_THRESHOLD));
        // The defaults are written as text, so each one must parse within its validator's range
        // for Run to start out enabled.
        mergeThresholdField.setText(
                String.valueOf(ClusterConstructionParameterSet.DEFAULT_MERGE_THRESHOLD));
        deltaCliquenessThresholdField.setText(
                String.valueOf(ClusterConstructionParameterSet.DEFAULT_DELTA_CLIQUENESS_THRESHOLD));
        // Integer.parseInt rejects a decimal point, so this default validates only if
        // String.valueOf yields plain digits, as it does for an int constant.
        clusterSizeThresholdField
                .setText(String.valueOf(ClusterConstructionParameterSet.DEFAULT_SIZE_THRESHOLD));

        // cluster image
        clusterImageCheckBox.setSelected(
                true);
        // IntegerTextFieldValidator accepts any int, negative values included.
        clusterImageField.setText("-1");
    }

    /**
     * Update run button status.
     */
    private void updateRunButtonStatus() {
        // enable flag
        boolean isEnabled = true;

        // validate inputs
        isEnabled &= cliquenessThresholdValidator.isValid();
        // Each &= folds in one validator's result, so a single invalid input, such as a merge
        // threshold of "1.5", leaves the button disabled.
        isEnabled &= mergeThresholdValidator.isValid();
        isEnabled &= deltaCliquenessThresholdValidator.isValid();
        isEnabled &= clusterSizeThresholdValidator.isValid();
        // The image count is checked only while the checkbox is selected. This mirrors
        // getClusteringTaskConfiguration, which skips that validator and sends 0 when the box is
        // unchecked.
        if (clusterImageCheckBox.isSelected())
            isEnabled &= clusterImageNumValidator.isValid();

        // update run button
        runButton.setEnabled(isEnabled);
    }
    /**
     * this method initializes UI components.
     */
    public void initializeComponents() {
        // Two columns are used, with labels in column 0 and inputs in column 1; the third entry
        // pairs with the trailing Double.MIN_VALUE weight.
        GridBagLayout gridBagLayout = new GridBagLayout();
        gridBagLayout.columnWidths = new int[] { 0, 0, 0 };
        gridBagLayout.rowHeights = new int[] { 0, 0, 0, 0, 0, 0, 0, 0, 0 };
        // Column 1 has weight 1.0, so extra width stretches the inputs while the labels keep their
        // preferred width.
        gridBagLayout.columnWeights = new double[] { 0.0, 1.0,
                Double.MIN_VALUE };
        // Rows 0 to 7 hold the form and the Run button with weight 0.0. Only the empty last row
        // has a nonzero weight, so it takes any extra height and the form stays at the top.
        gridBagLayout.rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0,
                0.0, 0.0, 0.0, Double.MIN_VALUE };
        setLayout(gridBagLayout);

        final JLabel networkTypeLabel = new JLabel("Network type");
        final GridBagConstraints gbc_networkTypeLabel = new GridBagConstraints();
        // Labels anchor EAST so their text sits against the input column. Their 5-pixel left,
        // bottom and right insets separate them from the panel edge, the next row and the input.
        gbc_networkTypeLabel.anchor = GridBagConstraints.EAST;
        gbc_networkTypeLabel.insets = new Insets(0, 5, 5, 5);
        gbc_networkTypeLabel.gridx = 0;
        gbc_networkTypeLabel.gridy = 0;
        add(networkTypeLabel, gbc_networkTypeLabel);

        networkTypeComboBox = new JComboBox();
        networkTypeComboBox.setModel(new DefaultComboBoxModel(NetworkType.values()));
        final GridBagConstraints gbc_networkTypeComboBox = new GridBagConstraints();
        gbc_networkTypeComboBox.insets = new Insets(0, 0, 5, 0);
        // Inputs fill horizontally and have only a 5-pixel bottom inset, so they reach the panel's
        // right edge.
        gbc_networkTypeComboBox.fill = GridBagConstraints.HORIZONTAL;
        gbc_networkTypeComboBox.gridx = 1;
        gbc_networkTypeComboBox.gridy = 0;
        add(networkTypeComboBox, gbc_networkTypeComboBox);

        final JLabel nodeWeightingLabel = new JLabel("Node weighting");
        final GridBagConstraints gbc_nodeWeightingLabel = new GridBagConstraints();
        gbc_nodeWeightingLabel.anchor = GridBagConstraints.EAST;
        gbc_nodeWeightingLabel.insets = new Insets(0, 5, 5, 5);
        gbc_nodeWeightingLabel.gridx = 0;
        gbc_nodeWeightingLabel.gridy = 1;
        add(nodeWeightingLabel, gbc_nodeWeightingLabel);

        nodeWeightingComboBox = new JComboBox();
        nodeWeightingComboBox.setModel(new DefaultComboBoxModel(NodeWeightingType.values()));
        final GridBagConstraints gbc_nodeWeightingComboBox = new GridBagConstraints();
        gbc_nodeWeightingComboBox.insets = new Insets(0, 0, 5, 0);
        gbc_nodeWeightingComboBox.fill = GridBagConstraints.HORIZONTAL;
        gbc_nodeWeightingComboBox.gridx = 1;
        gbc_nodeWeightingComboBox.gridy = 1;
        add(nodeWeightingComboBox, gbc_nodeWeightingComboBox);

        final JLabel cliquenessThresholdLabel = new JLabel("Cliqueness threshold");
        final GridBagConstraints gbc_cliquenessThresholdLabel = new GridBagConstraints();
        gbc_cliquenessThresholdLabel.anchor = GridBagConstraints.EAST;
        gbc_cliquenessThresholdLabel.insets = new Insets(0, 5, 5, 5);
        gbc_cliquenessThresholdLabel.gridx = 0;
        gbc_cliquenessThresholdLabel.gridy = 2;
        add(cliquenessThresholdLabel, gbc_cliquenessThresholdLabel);

        cliquenessThresholdField = new JTextField();
        final GridBagConstraints gbc_cliquenessThresholdField = new GridBagConstraints();
        gbc_cliquenessThresholdField.insets = new Insets(0, 0, 5, 0);
        gbc_cliquenessThresholdField.fill = GridBagConstraints.HORIZONTAL;
        gbc_cliquenessThresholdField.gridx = 1;
        gbc_cliquenessThresholdField.gridy = 2;
        add(cliquenessThresholdField, gbc_cliquenessThresholdField);
        // setColumns(10) sets only the preferred width; with HORIZONTAL fill the field still
        // widens with column 1.
        cliquenessThresholdField.setColumns(10);

        final JLabel mergeThresholdLabel = new JLabel("Merge threshold");
        final GridBagConstraints gbc_mergeThresholdLabel = new GridBagConstraints();
        gbc_mergeThresholdLabel.anchor = GridBagConstraints.EAST;
        gbc_mergeThresholdLabel.insets = new Insets(0, 5, 5, 5);
        gbc_mergeThresholdLabel.gridx = 0;
        gbc_mergeThresholdLabel.gridy = 3;
        add(mergeThresholdLabel, gbc_mergeThresholdLabel);

        mergeThresholdField = new JTextField();
        final GridBagConstraints gbc_mergeThresholdField = new GridBagConstraints();
        gbc_mergeThresholdField.insets = new Insets(0, 0, 5, 0);
        gbc_mergeThresholdField.fill = GridBagConstraints.HORIZONTAL;
        gbc_mergeThresholdField.gridx = 1;
        gbc_mergeThresholdField.gridy = 3;
        add(mergeThresholdField, gbc_mergeThresholdField);
        mergeThresholdField.setColumns(10);

        final JLabel deltaCliquenessThresholdLabel = new JLabel("dCliqueness Threshold");
        final GridBagConstraints gbc_deltaCliquenessThresholdLabel = new GridBagConstraints();
        gbc_deltaCliquenessThresholdLabel.anchor = GridBagConstraints.EAST;
        gbc_deltaCliquenessThresholdLabel.insets = new Insets(0, 5, 5, 5);
        gbc_deltaCliquenessThresholdLabel.gridx = 0;
        gbc_deltaCliquenessThresholdLabel.gridy = 4;
        add(deltaCliquenessThresholdLabel, gbc_deltaCliquenessThresholdLabel);

        deltaCliquenessThresholdField = new JTextField();
        final GridBagConstraints gbc_deltaCliquenessThresholdField = new GridBagConstraints();
        gbc_deltaCliquenessThresholdField.insets = new Insets(0, 0, 5, 0);
        gbc_deltaCliquenessThresholdField.fill = GridBagConstraints.HORIZONTAL;
        gbc_deltaCliquenessThresholdField.gridx = 1;
        gbc_deltaCliquenessThresholdField.gridy = 4;
        add(deltaCliquenessThresholdField, gbc_deltaCliquenessThresholdField);
        deltaCliquenessThresholdField.setColumns(10);

        final JLabel clusterSizeThresholdLabel = new JLabel("Cluster size threshold");
        final GridBagConstraints gbc_clusterSizeThresholdLabel = new GridBagConstraints();
        gbc_clusterSizeThresholdLabel.anchor = GridBagConstraints.EAST;
        gbc_clusterSizeThresholdLabel.insets = new Insets(0, 5, 5, 5);
        gbc_clusterSizeThresholdLabel.gridx = 0;
        gbc_clusterSizeThresholdLabel.gridy = 5;
        add(clusterSizeThresholdLabel, gbc_clusterSizeThresholdLabel);

        clusterSizeThresholdField = new JTextField();
        final GridBagConstraints gbc_clusterSizeThresholdField = new GridBagConstraints();
        gbc_clusterSizeThresholdField.insets = new Insets(0, 0, 5, 0);
        gbc_clusterSizeThresholdField.fill = GridBagConstraints.HORIZONTAL;
        gbc_clusterSizeThresholdField.gridx = 1;
        gbc_clusterSizeThresholdField.gridy = 5;
        add(clusterSizeThresholdField, gbc_clusterSizeThresholdField);
        clusterSizeThresholdField.setColumns(10);

        final JLabel clusterImageLabel = new JLabel("Cluster image");
        final GridBagConstraints gbc_clusterImageLabel = new GridBagConstraints();
        gbc_clusterImageLabel.anchor = GridBagConstraints.EAST;
        gbc_clusterImageLabel.insets = new Insets(0, 5, 5, 5);
        gbc_clusterImageLabel.gridx = 0;
        gbc_clusterImageLabel.gridy = 6;
        add(clusterImageLabel, gbc_clusterImageLabel);

        // Nesting the checkbox and its count field in this panel lets both share the single cell
        // at row 6, column 1.
        final JPanel clusterImagePanel = new JPanel();
        final GridBagConstraints gbc_clusterImagePanel = new GridBagConstraints();
        gbc_clusterImagePanel.fill = GridBagConstraints.BOTH;
        gbc_clusterImagePanel.insets = new Insets(0, 0, 5, 0);
        gbc_clusterImagePanel.gridx = 1;
        gbc_clusterImagePanel.gridy = 6;
        add(clusterImagePanel, gbc_clusterImagePanel);
        final GridBagLayout gbl_clusterImagePanel = new GridBagLayout();
        gbl_clusterImagePanel.columnWidths = new int[] { 0, 0, 0 };
        gbl_clusterImagePanel.rowHeights = new int[] { 0, 0 };
        // Inside the nested panel the count field's column has weight 1.0, so it takes the
        // leftover width beside the checkbox.
        gbl_clusterImagePanel.columnWeights = new double[] { 0.0, 1.0,
                Double.MIN_VALUE };
        gbl_clusterImagePanel.rowWeights = new double[] { 0.0, Double.MIN_VALUE };
        clusterImagePanel.setLayout(gbl_clusterImagePanel);

        this.clusterImageCheckBox = new JCheckBox("Enabled");
        final GridBagConstraints gbc_clusterImageCheckBox = new GridBagConstraints();
        gbc_clusterImageCheckBox.insets = new Insets(0, 0, 0, 5);
        gbc_clusterImageCheckBox.gridx = 0;
        gbc_clusterImageCheckBox.gridy = 0;
        clusterImagePanel.add(this.clusterImageCheckBox, gbc_clusterImageCheckBox);

        this.clusterImageField = new JTextField();
        // These constraints leave the insets at zero, so spacing between the checkbox and the
        // field comes only from the checkbox's 5-pixel right inset.
        final GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        clusterImagePanel.add(this.clusterImageField, gridBagConstraints);
        clusterImageField.setColumns(10);

        this.runButton = new JButton("Run");
        final GridBagConstraints gbc_runButton = new GridBagConstraints();
        gbc_runButton.fill = GridBagConstraints.HORIZONTAL;
        // gridwidth 2 makes Run span both the label and the input column in row 7.
        gbc_runButton.gridwidth = 2;
        gbc_runButton.gridx = 0;
        gbc_runButton.gridy = 7;
        add(runButton, gbc_runButton);
    }
}
