package oracle.dbtools.raptor.navigator;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Externalized strings of the navigator, read from messages.properties beside this class and keyed
 * "Class.N". A missing key comes back as !key! so that the screen shows which one it is.
 */
public class Messages {
    private static final String BUNDLE_NAME = "oracle.dbtools.raptor.navigator.messages"; //$NON-NLS-1$

    private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME);

    private Messages() {
    }

    public static String getString(String key) {
        try {
            return RESOURCE_BUNDLE.getString(key);
        } catch (MissingResourceException e) {
            // Concatenating the char with the String key yields a String, e.g. "!Foo.1!".
            return '!' + key + '!';
        }
    }
}
