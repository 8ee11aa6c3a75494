/*
 * Builds a Swing form for choosing a network, a clustering result file and a cluster image count,
 * and keeps the Load button enabled only while those inputs pass their validators. The constructor
 * creates the components, wraps three of them in validators, subscribes to the combo box, the
 * validators and the checkbox, and then sets the first Load state. Every subscription ends in
 * updateLoadButtonStatus, so the validators and the checkbox are the shared state that decides
 * Load. The Refresh, Open and Load buttons get no behaviour here; outside code reaches them
 * through the getters, and reads the chosen values through the value getters.
 */
package jp.ac.solsano.ecei.sb.ncmine.cytoscape3.internal.panel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import jp.ac.solsano.ecei.sb.ncmine.core.util.ConditionUtil;

public class ViewerConfigPanel extends JPanel {
    /**
     * These three validators wrap components made in initializeComponents, so they stay null until
     * installValidators has run.
     */
    private NetworkComboBoxValidator networkComboBoxValidator;
    private FilePathTextFieldValidator clusteringResultFieldValidator;
    private IntegerTextFieldValidator clusterImageNumFieldValidator;

    private JTextField clusteringResultField;
    private JComboBox networkComboBox;
    private JButton refreshButton;
    private JButton openButton;
    private JCheckBox clusterImageEnableCheckBox;
    private JTextField clusterImageNumField;
    private JButton loadButton;
    private static final long serialVersionUID = -5348877062833093551L;


    /**
     * Each step needs the one before it: the validators need the components, the listeners
     * subscribe to the validators, and updateLoadButtonStatus reads all three validators and the
     * checkbox, so a different order would hit null fields.
     */
    public ViewerConfigPanel() {
        initializeComponents();
        installValidators();
        installEventListeners();
        updateLoadButtonStatus();
    }

    public JComboBox getNetworkComboBox() {
        return networkComboBox;
    }

    public JButton getRefreshButton() {
        return refreshButton;
    }

    public JTextField getClusteringResultField() {
        return clusteringResultField;
    }

    public JButton getOpenButton() {
        return openButton;
    }

    public JButton getLoadButton() {
        return loadButton;
    }

    /**
     * When the validator rejects the combo box, this returns null instead of casting whatever item
     * is selected.
     */
    public CyNetworkWrapper getNetwork() {
        if ( !networkComboBoxValidator.isValid() ) {
            return null;
        }
        return (CyNetworkWrapper)networkComboBox.getSelectedItem();
    }

    /**
     * The File comes from the validator, not from the raw field text.
     */
    public File getClusteringResult() {
        return clusteringResultFieldValidator.getValue();
    }

    public boolean isClusterImageEnabled() {
        return clusterImageEnableCheckBox.isSelected();
    }

    /**
     * This reads the validator's integer even when the checkbox is off, so it means something only
     * together with isClusterImageEnabled.
     */
    public int getNumClusterImages() {
        return clusterImageNumFieldValidator.getValue().intValue();
    }

    /**
     * model must not be null. isValid only enables or disables the combo box. With a null
     * selectedNetwork the new model's own selection is kept. Load is re-evaluated for the new
     * list either way.
     */
    public void setNetworkList(DefaultComboBoxModel model, boolean isValid, final CyNetworkWrapper selectedNetwork) {
        ConditionUtil.notNull(model, "model");

        networkComboBox.setModel(model);
        networkComboBox.setEnabled(isValid);
        if ( selectedNetwork != null ) {
            networkComboBox.setSelectedItem(selectedNetwork);
        }
        updateLoadButtonStatus();
    }

    /**
     * Load is not re-evaluated here; it changes only if the field validator fires a property
     * change for the new text.
     */
    public void setClusteringResult(final File target) {
        ConditionUtil.notNull(target, "target");

        clusteringResultField.setText(target.getAbsolutePath());
    }


    private void installValidators() {
        networkComboBoxValidator = new NetworkComboBoxValidator(networkComboBox);
        clusteringResultFieldValidator = new FilePathTextFieldValidator(clusteringResultField);
        clusterImageNumFieldValidator = new IntegerTextFieldValidator(clusterImageNumField);
    }

    private void installEventListeners() {
        // A JComboBox fires action events when the selection changes, including through
        // setSelectedItem in setNetworkList, which re-evaluates Load there as well.
        networkComboBox.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent e) {
                updateLoadButtonStatus();
            }
        });

        // Changes are taken from the validators rather than from the text fields, so Load follows
        // validity as each validator reports it.
        clusteringResultFieldValidator.addPropertyChangeListener(new PropertyChangeListener() {
            @Override
            public void propertyChange(final PropertyChangeEvent event) {
                updateLoadButtonStatus();
            }
        });
        clusterImageNumFieldValidator.addPropertyChangeListener(new PropertyChangeListener() {
            @Override
            public void propertyChange(final PropertyChangeEvent event) {
                updateLoadButtonStatus();
            }
        });

        clusterImageEnableCheckBox.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent e) {
                // The count field is enabled only while the box is checked, which matches
                // updateLoadButtonStatus ignoring the count when the box is clear.
                clusterImageNumField.setEnabled(clusterImageEnableCheckBox.isSelected());
                updateLoadButtonStatus();
            }
        });
    }

    /**
     * Load is the AND of the network and file checks, plus the count check only while the checkbox
     * is selected. For example, with a valid network and file, a rejected count disables Load
     * while the box is checked but enables it once the box is cleared.
     */
    private void updateLoadButtonStatus() {
        boolean isEnabled = true;
        isEnabled &= networkComboBoxValidator.isValid();
        isEnabled &= clusteringResultFieldValidator.isValid();
        if ( clusterImageEnableCheckBox.isSelected() ) {
            isEnabled &= clusterImageNumFieldValidator.isValid();
        }

        loadButton.setEnabled(isEnabled);
    }

    private void initializeComponents() {
        GridBagLayout gridBagLayout = new GridBagLayout();
        // Three real columns and four real rows, each followed by a zero-size filler entry
        // weighted Double.MIN_VALUE; only column 1 has weight 1.0, so the combo box and the text
        // fields take the extra width.
        gridBagLayout.columnWidths = new int[]{0, 0, 0, 0};
        gridBagLayout.rowHeights = new int[]{0, 0, 0, 0, 0};
        gridBagLayout.columnWeights = new double[]{0.0, 1.0, 0.0, Double.MIN_VALUE};
        gridBagLayout.rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, Double.MIN_VALUE};
        setLayout(gridBagLayout);

        // Row 0 holds the label, the network combo box and Refresh; row 1 holds the clustering
        // result field and Open; row 2 holds the cluster image controls; row 3 holds Load.
        JLabel networkLabel = new JLabel("Network");
        GridBagConstraints gbc_networkLabel = new GridBagConstraints();
        gbc_networkLabel.anchor = GridBagConstraints.EAST;
        gbc_networkLabel.insets = new Insets(0, 5, 5, 10);
        gbc_networkLabel.gridx = 0;
        gbc_networkLabel.gridy = 0;
        add(networkLabel, gbc_networkLabel);

        networkComboBox = new JComboBox();
        GridBagConstraints gbc_networkComboBox = new GridBagConstraints();
        gbc_networkComboBox.insets = new Insets(0, 0, 5, 5);
        gbc_networkComboBox.fill = GridBagConstraints.HORIZONTAL;
        gbc_networkComboBox.gridx = 1;
        gbc_networkComboBox.gridy = 0;
        add(networkComboBox, gbc_networkComboBox);

        refreshButton = new JButton("Refresh");
        GridBagConstraints gbc_refreshButton = new GridBagConstraints();
        gbc_refreshButton.fill = GridBagConstraints.HORIZONTAL;
        gbc_refreshButton.insets = new Insets(0, 0, 5, 0);
        gbc_refreshButton.gridx = 2;
        gbc_refreshButton.gridy = 0;
        add(refreshButton, gbc_refreshButton);

        JLabel clusteringResultLabel = new JLabel("Clustering result");
        GridBagConstraints gbc_clusteringResultLabel = new GridBagConstraints();
        gbc_clusteringResultLabel.anchor = GridBagConstraints.EAST;
        gbc_clusteringResultLabel.insets = new Insets(0, 5, 5, 10);
        gbc_clusteringResultLabel.gridx = 0;
        gbc_clusteringResultLabel.gridy = 1;
        add(clusteringResultLabel, gbc_clusteringResultLabel);

        clusteringResultField = new JTextField();
        GridBagConstraints gbc_clusteringResultField = new GridBagConstraints();
        gbc_clusteringResultField.insets = new Insets(0, 0, 5, 5);
        gbc_clusteringResultField.fill = GridBagConstraints.HORIZONTAL;
        gbc_clusteringResultField.gridx = 1;
        gbc_clusteringResultField.gridy = 1;
        add(clusteringResultField, gbc_clusteringResultField);
        clusteringResultField.setColumns(10);

        openButton = new JButton("Open");
        GridBagConstraints gbc_openButton = new GridBagConstraints();
        gbc_openButton.insets = new Insets(0, 0, 5, 0);
        gbc_openButton.fill = GridBagConstraints.HORIZONTAL;
        gbc_openButton.gridx = 2;
        gbc_openButton.gridy = 1;
        add(openButton, gbc_openButton);

        JLabel clusterImageLabel = new JLabel("Cluster image");
        GridBagConstraints gbc_clusterImageLabel = new GridBagConstraints();
        gbc_clusterImageLabel.anchor = GridBagConstraints.EAST;
        gbc_clusterImageLabel.insets = new Insets(0, 0, 5, 5);
        gbc_clusterImageLabel.gridx = 0;
        gbc_clusterImageLabel.gridy = 2;
        add(clusterImageLabel, gbc_clusterImageLabel);

        // A nested panel spans columns 1 and 2, so the checkbox and the count field share the
        // width that the other rows give to a field and its button.
        JPanel clusterImagePanel = new JPanel();
        GridBagConstraints gbc_clusterImagePanel = new GridBagConstraints();
        gbc_clusterImagePanel.gridwidth = 2;
        gbc_clusterImagePanel.fill = GridBagConstraints.BOTH;
        gbc_clusterImagePanel.insets = new Insets(0, 0, 5, 5);
        gbc_clusterImagePanel.gridx = 1;
        gbc_clusterImagePanel.gridy = 2;
        add(clusterImagePanel, gbc_clusterImagePanel);
        GridBagLayout gbl_clusterImagePanel = new GridBagLayout();
        gbl_clusterImagePanel.columnWidths = new int[]{0, 0, 0};
        gbl_clusterImagePanel.rowHeights = new int[]{0, 0};
        gbl_clusterImagePanel.columnWeights = new double[]{0.0, 1.0, Double.MIN_VALUE};
        gbl_clusterImagePanel.rowWeights = new double[]{0.0, Double.MIN_VALUE};
        clusterImagePanel.setLayout(gbl_clusterImagePanel);

        clusterImageEnableCheckBox = new JCheckBox("Enabled");
        // Starting checked keeps the box in step with the count field, which starts enabled as a
        // new JTextField does, so the listener's enable rule already holds before the first click.
        clusterImageEnableCheckBox.setSelected(true);
        GridBagConstraints gbc_clusterImageEnableCheckBox = new GridBagConstraints();
        gbc_clusterImageEnableCheckBox.insets = new Insets(0, 0, 0, 5);
        gbc_clusterImageEnableCheckBox.gridx = 0;
        gbc_clusterImageEnableCheckBox.gridy = 0;
        clusterImagePanel.add(clusterImageEnableCheckBox, gbc_clusterImageEnableCheckBox);

        clusterImageNumField = new JTextField();
        // With the box checked from the start, the first Load state depends on whether the count
        // validator accepts this initial text.
        clusterImageNumField.setText("-1");
        GridBagConstraints gbc_clusterImageNumField = new GridBagConstraints();
        gbc_clusterImageNumField.fill = GridBagConstraints.HORIZONTAL;
        gbc_clusterImageNumField.gridx = 1;
        gbc_clusterImageNumField.gridy = 0;
        clusterImagePanel.add(clusterImageNumField, gbc_clusterImageNumField);
        clusterImageNumField.setColumns(10);

        // Load spans all three columns of the last row.
        loadButton = new JButton("Load");
        GridBagConstraints gbc_loadButton = new GridBagConstraints();
        gbc_loadButton.fill = GridBagConstraints.HORIZONTAL;
        gbc_loadButton.gridwidth = 3;
        gbc_loadButton.gridx = 0;
        gbc_loadButton.gridy = 3;
        add(loadButton, gbc_loadButton);
    }
}
