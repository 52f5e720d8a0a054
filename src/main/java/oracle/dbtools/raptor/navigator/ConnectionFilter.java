/*
 * Lists the children of a navigator node by the class of the owner's data: a DatabaseConnection,
 * an OtherSchemasFolder, or otherwise a SchemaFolder. Each child folder gets a URL from
 * DBURLFormatHelper built from this filter's protocol, the connection name, a schema and a kind
 * tag ("SCHEMAS" or "USER"). Type folders come from loadTypeFolders, and any listing failure is
 * both shown to the user and rethrown.
 */
package oracle.dbtools.raptor.navigator;

import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import oracle.dbtools.raptor.navigator.impl.DatabaseNavigatorElementFactory;
import oracle.dbtools.raptor.navigator.impl.OtherSchemasFolder;
import oracle.dbtools.raptor.navigator.impl.SchemaFolder;
import oracle.dbtools.raptor.navigator.model.AbortException;
import oracle.dbtools.raptor.navigator.model.DBChildInstance;
import oracle.dbtools.raptor.navigator.model.DBSchemaInstance;
import oracle.dbtools.raptor.navigator.model.DBSchemasInstance;
import oracle.dbtools.raptor.navigator.net.DBURLFormatHelper;
import oracle.dbtools.raptor.utils.Connections;
import oracle.ide.model.Element;
import oracle.javatools.db.DBException;

/**
 * The folders under a connection (its user's type folders, then Other Users), under Other Users
 * (the other schemas, as the folder's filter narrows them) and under one of those schemas (its type
 * folders). Opening a closed connection connects it. When listing fails, the error is shown.
 */
public class ConnectionFilter extends TypeContainerFilter {
    /**
     * Any data that is neither a connection nor an Other Users folder is taken to be a
     * SchemaFolder and cast.
     */
    protected List<Element> loadChildrenImpl() throws IOException {
        Element data = getOwner().getData();
        try {
            if (data instanceof DatabaseConnection) {
                String conn = ((DatabaseConnection) data).getConnectionName();
                // The factory is looked up by connection name together with the live connection
                // from Connections, and its schema is the connection user's own.
                ObjectFactory factory = ObjectFactory.getFactory(conn, Connections.getInstance().getConnection(conn));
                String schema = factory.getSchema();
                // This list is appended to below, so Other Users always lands after the user's
                // type folders.
                List<Element> folders = loadTypeFolders(factory.createSchemaInstance(schema), conn, null, schema);
                // Other Users appears only when the factory shows other schemas;
                // getSchemasInstance may still give null, which the next check covers.
                DBSchemasInstance others = factory.isShowOtherSchemas() ? factory.getSchemasInstance(null) : null;
                if (others != null) {
                    // The URL carries the user's schema with the kind "SCHEMAS", and the folder's
                    // label comes from the connection type's descriptor.
                    folders.add(DatabaseNavigatorElementFactory.getOtherSchemasFolder(
                        DBURLFormatHelper.getURL(getURLProtocol(), conn, null, schema, "SCHEMAS"), others, //$NON-NLS-1$
                        factory.getConnectionTypeDescriptor().getSchemasLabel()));
                }
                return folders;
            }
            if (data instanceof OtherSchemasFolder) {
                OtherSchemasFolder folder = (OtherSchemasFolder) data;
                List<Element> schemas = new ArrayList<Element>();
                // The null argument is passed through to the folder instance; each child is cast
                // to DBSchemaInstance and gets a "USER" URL under its own name.
                for (DBChildInstance schema : folder.getFolderInstance().listChildren(null)) {
                    schemas.add(DatabaseNavigatorElementFactory.getSchemaFolder(
                        DBURLFormatHelper.getURL(getURLProtocol(), folder.getConnectionName(), null, schema.getName(), "USER"), //$NON-NLS-1$
                        (DBSchemaInstance) schema));
                }
                return schemas;
            }
            SchemaFolder schema = (SchemaFolder) data;
            return loadTypeFolders(schema.getSchemaInstance(), schema.getConnectionName(), null,
                                   schema.getSchemaInstance().getName());
        } catch (DBException | SQLException | AbortException e) {
            // invokeLater puts the error dialog on the Swing event thread instead of the thread
            // doing the listing; the IOException then tells the caller that listing failed.
            SwingUtilities.invokeLater(new ExceptionDialogRunnable(DatabaseNavigatorResources.getString(15), e));
            throw new IOException(e);
        }
    }
}
