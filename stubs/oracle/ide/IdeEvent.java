package oracle.ide;

import java.util.EventObject;

/** Host stand-in: an event of the IDE's life; its source is the IDE's core. */
public class IdeEvent extends EventObject {
    public IdeEvent(Object source) {
        super(source);
    }
}
