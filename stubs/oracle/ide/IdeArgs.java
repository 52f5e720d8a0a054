package oracle.ide;

/** Host stand-in: the IDE's command-line arguments. */
public class IdeArgs {
    private final String[] m_args;

    public IdeArgs() {
        this(new String[0]);
    }

    public IdeArgs(String[] args) {
        m_args = args;
    }

    public String[] getArgs() {
        return m_args.clone();
    }
}
