package oracle.ide.controller;

import oracle.ide.Context;

/**
 * Host stand-in: runs IdeActions. handleEvent returns true when it ran the action; update returns
 * true when it decided the action's enabled state.
 */
public interface Controller {
    boolean handleEvent(IdeAction action, Context context);

    boolean update(IdeAction action, Context context);
}
