/*
 * Keeps the navigator tree and open editors in step with actions done on database objects. reload
 * refreshes the object's own tree node. reloadParent and removedFromParent refresh the nearest
 * RefreshableFolder above it, and removal also closes editors showing the object. Each callback
 * finds the object's node by a breadth-first search from the tree root, then climbs to that
 * folder. Nodes not loaded in the tree are skipped, and notify does nothing.
 */
package oracle.dbtools.raptor.navigator;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.tree.DefaultMutableTreeNode;

import oracle.dbtools.raptor.controls.sqldialog.IObjectActionListener;
import oracle.dbtools.raptor.controls.sqldialog.ObjectAction;
import oracle.dbtools.raptor.navigator.impl.RefreshableFolder;
import oracle.dbtools.raptor.utils.DBObject;
import oracle.ide.editor.Editor;
import oracle.ide.editor.EditorManager;
import oracle.ide.explorer.TNode;
import oracle.ide.explorer.TreeExplorer;
import oracle.ide.model.Node;
import oracle.ide.navigator.NavigatorManager;
import oracle.ideimpl.explorer.ExplorerNode;

public class NavActionListener implements IObjectActionListener {

	/**
	 * Source of the tree explorer; while it is null, getTree returns null.
	 */
	private NavigatorManager _navigator;
	
	public NavActionListener( NavigatorManager navigator ){
		_navigator = navigator;
	}
	
	@Override
	public void notify(String action, ObjectAction source,
			Map<String, Object> notifyArg, List<String> options,
			DBObject sourceObject) {
		
	}
	
	@Override
	public void reload(String action, ObjectAction source,
			Map<String, Object> notifyArg, List<String> options,
			DBObject sourceObject) {
		
		// Refreshes the object's own node rather than its folder; a node never loaded in the tree
		// is passed over by refresh.
		refresh( getTnode(sourceObject, getTree()));
	}
	
	@Override
	public void reloadParent(String action, ObjectAction source,
			Map<String, Object> notifyArg, List<String> options,
			DBObject sourceObject) {
		
		refresh( getParentTNode( getTnode(sourceObject, getTree() )));
	}
	
	@Override
	public void removedFromParent(String action, ObjectAction source,
			Map<String, Object> notifyArg, List<String> options,
			DBObject sourceObject) {

		TreeExplorer tree = getTree();
        TNode tnode = getTnode(sourceObject, tree);
        
        // Any option equal to "cascade constraints" ignoring case, such as "CASCADE CONSTRAINTS",
        // switches on the sibling refresh; a null list and null entries are skipped.
        boolean cascade = false;
        if(options != null) {
	        for(String option : options) {
	        	if((option != null) && option.equalsIgnoreCase("cascade constraints")) {
					cascade = true;
					break;
	        	}
	        }
        }
        
        if(!cascade)
            refresh( getParentTNode(tnode) );
        else {
            // with cascade, the Indexes and Triggers folders following the parent are refreshed too
        	TNode parentNode = getParentTNode(tnode);
            if(parentNode != null) {
            	ExplorerNode currentNode = (ExplorerNode)parentNode;
                // Walks every following sibling of the parent folder until getNextSibling returns
                // null, comparing each label case-insensitively; siblings with other labels do not
                // stop the walk, they are just not refreshed.
                do {
                    DefaultMutableTreeNode nextSibling = currentNode.getNextSibling();
                    if(nextSibling == null)
                        break;
                    String nextNodeText = nextSibling.toString();
                    currentNode = (ExplorerNode)nextSibling;
                    if(nextNodeText.equalsIgnoreCase("Indexes") || nextNodeText.equalsIgnoreCase("Triggers")) {
                    	getTree().refresh( (TNode) nextSibling );
                    }
                } while(true);
            }
        }
		// In the cascade branch this is the only refresh of the parent folder itself, and it runs
		// after its Indexes and Triggers siblings.
		refresh( getParentTNode(tnode) );
	
		// Collects every open editor whose node is the removed object's node, compared by
		// identity. Viewer nodes are first unwrapped to their base node, so a viewer on the object
		// matches too. The matches are closed together once the scan is done.
		List<Editor> list = EditorManager.getEditorManager().getAllEditors();
		Editor editor = null;
		Node editorNode = null;
		List<Editor> toClose = new ArrayList();
		for( int i =0; i< list.size(); i++){
			editor = list.get( i );
			editorNode = editor.getContext().getNode();
			
			if( editorNode instanceof IViewerNode){
				editorNode = ((IViewerNode) editorNode).getBaseNode();
			}
			
			if( editorNode == sourceObject.getNode() ){
				toClose.add( editor );
			}
		}
	  	
	  	EditorManager.getEditorManager().closeEditors( toClose );
	}
	
	private TreeExplorer getTree(){
		TreeExplorer tree = null;
		if ( _navigator != null ){
			tree = _navigator.getNavigatorWindow().getTreeExplorer();
		} 
		
		return tree;
	}
	
	/**
	 * getParentTNode and refresh treat a null result here as a node that is not loaded.
	 */
	private TNode getTnode( DBObject dbObject, TreeExplorer tree ){
		 return tree.searchTNodeBreadthFirst(dbObject.getElement(), tree.getRoot() ); 
	}

	/**
	 * Null when the object's node is not loaded in the tree (its folder never expanded).
	 */
	private TNode getParentTNode( TNode tnode ){
		return tnode != null ? tnode.getAncestorTNode(RefreshableFolder.class, true) : null;
	}

	/**
	 * A node not loaded in the tree has nothing to refresh; its folder lists it anew when expanded.
	 */
	private void refresh( TNode tnode ){
		if ( tnode != null ){
			getTree().refresh( tnode );
		}
	}
	
}
