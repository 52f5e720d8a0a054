package oracle.jdevimpl.db.adapter;

/** Host stand-in: holds the password prompter the extension registers. */
public class DatabaseProviderHelper {
    private static PasswordPrompter s_prompter;

    public static synchronized PasswordPrompter getPasswordPrompter() {
        return s_prompter;
    }

    public static synchronized void setPasswordPrompter(PasswordPrompter prompter) {
        s_prompter = prompter;
    }
}
