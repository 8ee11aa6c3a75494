package jp.ac.solsano.ecei.sb.ncmine.cytoscape3.internal.panel;

import java.awt.Color;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import jp.ac.solsano.ecei.sb.ncmine.core.util.ConditionUtil;

/*
 * Something to validate and convert the text typed into a text field.
 * 
 */
public abstract class AbstractTextFieldValidator<T> {
  private JTextField field;
  private boolean validFlag;
  private List<PropertyChangeListener> propertyChangeListeners;


  public AbstractTextFieldValidator(JTextField field) {
    this.field = ConditionUtil.notNull(field, "field");
    // Starting as invalid means an invalid first check changes nothing, while a valid first check
    // turns the text black and fires an event.
    this.validFlag = false;
    this.propertyChangeListeners = new ArrayList<>();

    // Set DocumentListener to validate the text whenever it changes.
    this.field.getDocument().addDocumentListener(new DocumentListener() {
      @Override
      public void removeUpdate(DocumentEvent event) {
        // Every kind of document change triggers a re-check, so the state follows each keystroke.
        validate();
      }
      @Override
      public void insertUpdate(DocumentEvent event) {
        validate();
      }
      @Override
      public void changedUpdate(DocumentEvent event) {
        validate();
      }
    });

    // Run the 1st validation.
    validate();
  }


  /************************
   * Public functions
   ****/
  /*
   * Add/remove PropertyChangeListener.
   * 
   * This accepts only a change event of the valid property.
   */
  public void addPropertyChangeListener(PropertyChangeListener listener) {
    ConditionUtil.notNull(listener, "listener");
    this.propertyChangeListeners.add(listener);
  }

  public void removePropertyChangeListener(PropertyChangeListener listener) {
    ConditionUtil.notNull(listener, "listener");
    this.propertyChangeListeners.remove(listener);
  }

  /*
   * Whether the input string is valid.
   */
  public boolean isValid() {
    return this.validFlag;
  }

  /*
   * Get the field text converted to the value type.
   */
  public T getValue() {
    // The raw, untrimmed text is converted whether or not it is valid, so callers should check
    // isValid() first.
    return this.convertText(this.field.getText());
  }


  /*****************************
   * Private functions
   ************/
  /*
   * These need to be implemented in a subclass.
   */
  protected abstract boolean validateText(String text);
  /**
   * The constructor already calls validateText, before subclass field initializers have run, so
   * overrides must not depend on subclass instance fields.
   */
  protected abstract T convertText(String text);

  /*
   * Validate the input and if it's different from previous, show a feed-back to the user.
   */
  private void validate() {
    boolean result = this.validateField();
    // Color and listeners are touched only when validity flips, so listeners see transitions,
    // never repeats.
    if (this.validFlag == result) {
      return;
    }
    this.validFlag = result;
    Color textColor = (result)? Color.BLACK : Color.RED;
    this.field.setForeground(textColor);

    this.fireValidProperyChange();
  }

  /*
   * Validate input.
   */
  private boolean validateField() {
    String text = this.field.getText();
    // Blank or whitespace-only text is invalid without asking the subclass, and validateText only
    // ever gets trimmed text.
    if (text == null || text.trim().isEmpty()) {
      return false;
    }

    return this.validateText(text.trim());
  }

  /*
   * Fires a property change event.
   */
  protected void fireValidProperyChange() {
    if (this.propertyChangeListeners.isEmpty()) {
      return;
    }
    // Events are fired only on a flip, so the old value is always the negation of the new one.
    PropertyChangeEvent event = new PropertyChangeEvent(this, "valid", !this.validFlag, this.validFlag);
    for (PropertyChangeListener listener : this.propertyChangeListeners) {
      listener.propertyChange(event);
    }
  }
}
