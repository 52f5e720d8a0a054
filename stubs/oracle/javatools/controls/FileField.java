package oracle.javatools.controls;

import javax.swing.JTextField;

/** Host stand-in: a text field that holds a file or folder path. */
public class FileField extends JTextField {
    public FileField() {
        super();
    }
}
