package oracle.ide.wizard;

/** Host stand-in: what a wizard page may ask of the wizard that shows it. */
public interface WizardCallbacks {
    /** Enables or disables the Back, Next and Finish buttons. */
    void wizardEnableButtons(boolean back, boolean next, boolean finish);
}
