package oracle.ide;

/**
 * Host stand-in: what starts the IDE. Ide.startup calls initialize once; a product's core
 * creates and registers its parts there.
 */
public abstract class IdeCore {
    private final IdeArgs m_args;
    private final String m_productName;

    protected IdeCore(IdeArgs args, String productName) {
        m_args = args;
        m_productName = productName;
    }

    public IdeArgs getArgs() {
        return m_args;
    }

    public String getProductName() {
        return m_productName;
    }

    protected void initialize() {
    }
}
