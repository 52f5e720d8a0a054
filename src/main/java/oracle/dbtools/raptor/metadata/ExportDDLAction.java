package oracle.dbtools.raptor.metadata;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import oracle.dbtools.raptor.Messages;
import oracle.dbtools.raptor.ddl.DDLProviderRegistry;
import oracle.dbtools.raptor.ddl.IObjectDDL;
import oracle.dbtools.raptor.navigator.impl.ObjectNode;
import oracle.dbtools.raptor.dialogs.actions.AbstractMenuAction;
import oracle.dbtools.raptor.utils.DBObject;
import oracle.dbtools.raptor.utils.ExceptionHandler;
import oracle.dbtools.raptor.utils.MetaDataDDLGenerator;
import oracle.dbtools.raptor.utils.UIUtils;
import oracle.ide.model.Element;

/**
 * The DDL of the objects chosen in the navigator. Without arguments a dialog with the MetaData
 * options (MetaDataOptionsPanel) asks for the file, which then gets their DDL from MetaData; an
 * object whose type has a DDL provider (DDLProviderRegistry) is written by it, before the others
 * (an APEX application is listed by its id, its APPLICATION_ID; a page under its application's id,
 * with its PAGE_ID). With the argument CLIPBOARD the
 * object's DDL from MetaDataDDLGenerator goes to the clipboard.
 */
public class ExportDDLAction extends AbstractMenuAction {
    private String m_args;

    @Override
    public void setArgs(String args) {
        m_args = args;
    }

    @Override
    public void launch() {
        // CLIPBOARD skips the selection and the dialog, and copies only the context object's DDL.
        if ("CLIPBOARD".equals(m_args)) { //$NON-NLS-1$
            UIUtils.setClipboard(MetaDataDDLGenerator.getDDL(getDBObject()));
            return;
        }
        List<DBObject> objects = new ArrayList<DBObject>();
        Element[] sel = getContext() != null ? getContext().getSelection() : null;
        for (int i = 0; sel != null && i < sel.length; i++) {
            DBObject o = new DBObject(sel[i]);
            // Everything is read through the context object's connection, so only valid, named
            // objects of that same connection are kept.
            if (o.isValid() && o.getObjectName() != null && o.getConnectionName().equals(getDBObject().getConnectionName())) {
                objects.add(o);
            }
        }
        // When no selected object qualifies, the context object is exported alone.
        if (objects.isEmpty()) {
            objects.add(getDBObject());
        }
        MetaDataOptionsPanel panel = new MetaDataOptionsPanel();
        // Cancel writes no file.
        if (!UIUtils.showPanelAsDialog(panel, Messages.getString("ExportDDLAction.0"), null, //$NON-NLS-1$
                                       UIUtils.BUTTON_OK | UIUtils.BUTTON_CANCEL)) {
            return;
        }
        MetaData<?> md = new MetaData<Object>();
        // The file is opened only after OK, and try-with-resources closes it even when generation
        // fails.
        try (OutputStream out = new FileOutputStream(panel.getFileName())) {
            md.setConnection(getDBObject().getConnection());
            md.setShowSchema(panel.getSchema());
            md.setSegments(panel.getSegments());
            md.setTerminator(panel.getTerminator());
            md.setPretty(panel.getPretty());
            md.setByte(panel.getByte());
            md.setforce(panel.getForce());
            md.setAlter(panel.getAlter());
            md.setData(panel.getData());
            md.setDrop(panel.getDrop());
            for (DBObject o : objects) {
                IObjectDDL provider = DDLProviderRegistry.getProvider(o.getObjectType());
                if (provider != null) {
                    // A provider object is identified by its name as APPLICATION_ID.
                    o.getDictionary().put("APPLICATION_ID", o.getObjectName()); //$NON-NLS-1$
                    if (o.getElement() instanceof ObjectNode) {
                        o.getDictionary().put("PAGE_ID", ((ObjectNode) o.getElement()).getProperty("PAGE_ID")); //$NON-NLS-1$ //$NON-NLS-2$
                    }
                    // Provider DDL is written at once as UTF-8, so it comes before everything
                    // MetaData writes after the loop.
                    out.write(provider.getDDL(o).getBytes(StandardCharsets.UTF_8));
                } else {
                    md.addObject(o.getSchemaName(), o.getObjectType(), o.getObjectName());
                }
            }
            // MetaData writes only when something was queued; otherwise the file holds only
            // provider DDL, or nothing.
            if (md.getQueuedCount() > 0) {
                md.setOutputStream(out);
                md.printDDL();
                md.closeOutputStream();
            }
        } catch (Exception e) {
            // Any failure, including opening the file, goes to the handler; what was already
            // written stays in the file.
            ExceptionHandler.handleException(e);
        }
    }
}
