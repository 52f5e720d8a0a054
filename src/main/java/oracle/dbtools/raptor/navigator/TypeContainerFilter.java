package oracle.dbtools.raptor.navigator;

import java.awt.Frame;
import java.io.IOException;
import java.net.URL;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import javax.swing.SwingUtilities;

import oracle.dbtools.raptor.BaseRaptorFilter;
import oracle.dbtools.raptor.CommonArb;
import oracle.dbtools.raptor.dialogs.SQLErrorDialog;
import oracle.dbtools.raptor.navigator.impl.DatabaseNavigatorElementFactory;
import oracle.dbtools.raptor.navigator.impl.ObjectFolder;
import oracle.dbtools.raptor.navigator.impl.OtherSchemasFolder;
import oracle.dbtools.raptor.navigator.model.DBFolderInstance;
import oracle.dbtools.raptor.navigator.model.DBSchemaInstance;
import oracle.dbtools.raptor.navigator.model.DatabaseFolder;
import oracle.dbtools.raptor.navigator.net.DBURLFormatHelper;
import oracle.ide.explorer.TNode;
import oracle.ide.explorer.TreeExplorer;
import oracle.ide.model.Element;
import oracle.ide.model.Node;
import oracle.ide.model.UpdateMessage;
import oracle.ide.util.IdeUtil;
import oracle.javatools.db.DBException;
import oracle.javatools.dialogs.ExceptionDialog;
import oracle.jdeveloper.db.ConnectionException;

/**
 *  
 *  CLASS: TypeContainerFilter
 * 
 *  This class provides support for the type container folders in the Connections Navigator.
 * 
 *  This class provides utility methods that help in loading and displaying children objects beneath
 *  a type container folder.
 * 
 *  Clients must implement loadChildrenImpl.
 * 
 */
public abstract class TypeContainerFilter extends BaseRaptorFilter {
 
  /**
   * Null means not loaded yet: getChildren fills it on first call and closeChildren sets it back
   * to null to force a reload.
   */
  private List m_children;
  /**
   * Built on first use by getComparator and dropped by closeChildren.
   */
  private Comparator m_comp = null;
    
  /**
   *  Constructor
   */
  protected TypeContainerFilter() {
  }

  /**
   *  getChildren
   * 
   *  Returns an iterator for this node's children.
   */
  public Iterator getChildren() {      
    
    /*
     * Load children if not previously loaded.
     */
    if (m_children == null) {
      // The list is assigned before loading so that addChild calls made during loadChildrenImpl
      // have a list to add to. It also means a failed load leaves an empty list that is not
      // retried until closeChildren.
      m_children = new ArrayList();
      // Captured in a final local so the Runnable below can use it after this call returns.
      final Element ownerData = (getOwner() != null) ? getOwner().getData() : null;
      try {
          // Loaded elements are appended after any that were already added through addChild during
          // the load.
          m_children.addAll(loadChildrenImpl());
      } catch (IOException e) {
        // fatal loading error: close() the node that caused the problem
        // later on the event thread
        if (ownerData instanceof Node) {
          // The close is queued on the event thread rather than done while the children are still
          // being listed.
          SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
              Node node = (Node)ownerData;
              try {
                node.close();
              } catch (Exception ex) { // closing errors are ignored
              }
            }
          });  
        }

      }
    }
    
    // After an IOException this iterator is empty.
    return m_children.iterator();
  } 

  /**
   * loadChildrenImpl
   * 
   * The client must provide an implementation for this method.
   */
  protected abstract List<Element> loadChildrenImpl()throws IOException;
  
  /**
   * Precondition: getChildren must already have created the list, otherwise this throws
   * NullPointerException.
   */
  protected void addChild(Element child) {
    m_children.add(child);
  }
  
  protected boolean loadInThread() {
    return false;
  }

  /**
   * Closes children of the parent
   */
  public void closeChildren() {
    // Clearing and nulling the list makes the next getChildren call load the children again.
    if (m_children != null) {
      m_children.clear();
      m_children = null;
    }
    m_comp = null;
    
    /*
     * Empty TNode cache.
     */
    clearCache();
  }

  /*
   * Folder comparator.
   */
  public Comparator getComparator() {
        
    if (m_comp == null) {
      m_comp = new FolderComparator();
    }
    
    return m_comp;
  }

    /**
     * Places the other schemas folder last, orders object folders by weight
     * and then by type, and all other nodes by their string form.
     */
    private static class FolderComparator implements Comparator {
        public FolderComparator() {
        }
        public int compare(Object o1, Object o2) {
            if (o1 == o2) {
                return 0;
            }
            // Both arguments must be TNodes, otherwise the cast throws ClassCastException.
            return compareTNodes((TNode) o1, (TNode) o2);
        }       
        
        private int compareTNodes(TNode node1, TNode node2){
          Element data1 = node1.getData();
          Element data2 = node2.getData();
          
          // The other-schemas folder sorts after every other node.
          if(data1 instanceof OtherSchemasFolder)
            return 1;
          else if (data2 instanceof OtherSchemasFolder)
            return -1;
  
          if(data1 instanceof ObjectFolder && data2 instanceof ObjectFolder){
            
            return compareObjectFolders((ObjectFolder)data1, (ObjectFolder)data2);
          }
          else
            return data1.toString().compareTo(data2.toString());
        }
      
        private int compareObjectFolders(ObjectFolder folder1, ObjectFolder folder2){
          
          
          DBFolderInstance instance1 = folder1.getFolderInstance();
          DBFolderInstance instance2 = folder2.getFolderInstance();
          DatabaseFolder descriptor1 = instance1.getDescriptor();
          DatabaseFolder descriptor2 = instance2.getDescriptor();
         
          double weight1 = descriptor1.getWeight();
          double weight2 = descriptor2.getWeight();
          
          /*
           * Content folders are sorted by weight.
           */
          double weightDiff = weight1 - weight2;
          
          // For example, weights 1.0 and 2.5 give a difference of -1.5, so folder 1 comes first.
          if(weightDiff < 0) // Order folder 1 before folder 2
            return -1;
          else if(weightDiff > 0) // Order folder 2 before folder 1
            return 1;
          else {
            /*
             * Equal weights. Sort based on type. 
             */
            String type1 = instance1.getType();
            String type2 = instance2.getType();
            // Folders with equal weights are ordered by a case-sensitive String comparison of
            // their types.
            return type1.compareTo(type2);
          }
        }
    }
  
  /*
   * EVENT HANDLING
   */
  
  @SuppressWarnings("unchecked")
  public TNode childrenAdded(UpdateMessage updateMessage, TNode tNode, TreeExplorer thisExplorer) {
    /*
     * Add all the dropped in objects
     */
    for (Element o : (List<Element>)(List)updateMessage.getAddObjects()) {
      // Each new node is cached so that childrenRemoved can find it by lookup instead of searching
      // the tree.
      TNode newTNode = thisExplorer.addChild(o, tNode, thisExplorer.getTreeModel());
            
      /*
       * Add the new child to the TNode cache.
       */
      cache(newTNode);     
    }
    return tNode;
  }
  
  /**
   * childrenRemoved
   * 
   * Removes the TNodes of the removed objects from the tree and the cache.
   */
  @Override
  public TNode childrenRemoved(UpdateMessage updateMessage, TNode tNode, TreeExplorer thisExplorer) {

    /*
     * Remove all the dropped out objects
     */

    for (Object o : updateMessage.getRemoveObjects()) {
      TNode child = lookup((Element)o);
      
      if (child == null) {
        // If the node is not in the cache, fall back to searching breadth-first below tNode.
        child = thisExplorer.searchTNodeBreadthFirst((Element)o, tNode);
      }
      
      /* 
       * TNode may not exist
       */
      if (child != null) {
        thisExplorer.removeChild(child, thisExplorer.getTreeModel());
        
        /*
         * Remove this object from the TNode cache.
         */
        uncache(child);
      }
    }
    
    return tNode;
  }

  /*
   * CONTEXT MENU HANDLING
   */
  
  public boolean canRefresh(TNode[] tNodes) {
    return super.canRefresh(tNodes);
  }

  @Override
  public boolean canUpdate(TNode tNode, UpdateMessage updateMessage) {
    return super.canUpdate(tNode, updateMessage);
  }

  @Override
  public void refresh(TNode[] tNodes) {
    super.refresh(tNodes);
  }

  /*
   * Runnable that shows an error dialog for an exception.
   * 
   * This is designed to be run via SwingUtilities.invokeLater()
   */
  protected static class ExceptionDialogRunnable implements Runnable {
    Throwable m_ex;
    String m_msg;

    /**
     * Strips ConnectionException and DBException wrappers one layer at a time. Unwrapping stops at
     * a cause that is null or not an Exception. For example, ConnectionException → DBException →
     * SQLException ends at the SQLException, which then gets the SQL error dialog.
     */
    ExceptionDialogRunnable(String msg, Throwable ex) {
      // unwrap DBException and ConnectionException wrappers down to their cause
      while (ex instanceof ConnectionException || ex instanceof DBException) {
        Throwable cause = ex.getCause();
        if (cause instanceof Exception) {
          ex = cause;
        } else {
          break;
        }
      }

      m_ex = ex;
      m_msg = msg;
    }

    public void run() {
      String title = CommonArb.getString(10);
      Frame parent = IdeUtil.getMainWindow();
      if (m_ex instanceof SQLException) {
        SQLErrorDialog.showErrorDialog(parent, title, (SQLException)m_ex);
      } else {
        String msg;
        if (m_ex instanceof ConnectionException) {
          // m_msg is used as a MessageFormat pattern, with the exception text as {0}, only for a
          // ConnectionException left after unwrapping. For all other exceptions m_msg is ignored.
          msg = MessageFormat.format(m_msg, m_ex.getLocalizedMessage());
        } else {
          msg = m_ex.getLocalizedMessage();
        }
        ExceptionDialog.showExceptionDialog(parent, m_ex, title, msg, null);
      }
    }
  }

  /**
   * Produces one type-folder element per folder, in the order listSchema lists them. Each URL is
   * built from the protocol, connection, schema, root type and folder type.
   */
  protected List<Element> loadTypeFolders(DBSchemaInstance schemaInstance, String connName, String schemaName, String rootType) {
      ArrayList<Element> elements = new ArrayList<Element>();
      for (DBFolderInstance folderInstance : schemaInstance.listTypeFolders()) {          
          elements.add(createTypeFolder(folderInstance, DBURLFormatHelper.getURL(getURLProtocol(), connName, schemaName, rootType, folderInstance.getType())));          
      }
      return elements;
  }
  private Element createTypeFolder(DBFolderInstance folderInstance, URL u){
    return DatabaseNavigatorElementFactory.getTypeFolder (u, folderInstance);
  }

}
