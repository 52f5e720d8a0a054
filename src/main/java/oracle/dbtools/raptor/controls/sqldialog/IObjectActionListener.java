package oracle.dbtools.raptor.controls.sqldialog;

import java.util.List;
import java.util.Map;

import oracle.dbtools.raptor.utils.DBObject;

/**
 * Told by ObjectActionController what an action did, to bring views in step: each call gets the
 * connection name, the action, the values it ran with (dictionary), the prompt values and the
 * object it ran on.
 */
public interface IObjectActionListener {
    /**
     * Told that the action ran, whatever it changed.
     */
    void notify(String connName, ObjectAction action, Map<String, Object> dict, List<String> promptValues, DBObject object);

    /** The object changed: show it again. */
    void reload(String connName, ObjectAction action, Map<String, Object> dict, List<String> promptValues, DBObject object);

    /** The object's folder changed (e.g. the object was renamed): show the folder again. */
    void reloadParent(String connName, ObjectAction action, Map<String, Object> dict, List<String> promptValues, DBObject object);

    /** The object is gone (e.g. dropped). */
    void removedFromParent(String connName, ObjectAction action, Map<String, Object> dict, List<String> promptValues, DBObject object);
}
