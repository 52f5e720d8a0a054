package oracle.ide;

/** Host stand-in: told of the IDE's life: add-ins loaded, main window opened and closing. */
public interface IdeListener {
    void addinsLoaded(IdeEvent e);

    void mainWindowOpened(IdeEvent e);

    void mainWindowClosing(IdeEvent e);
}
