/*
 * Lists the database objects under one navigator folder node and keeps the tree in step with later
 * additions and removals. The first call to getChildren builds m_children by running a progress
 * task: it asks the folder instance for its children, turns each one into a database node, and
 * hands the list to finish. Later calls reuse that list until closeChildren or refresh sets it
 * back to null. childrenAdded and childrenRemoved apply update messages to the explorer tree and
 * keep the node cache from the base filter in step.
 */
package oracle.dbtools.raptor.navigator;

import java.io.IOException;
import java.net.URL;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JScrollPane;
import javax.swing.text.Document;

import oracle.dbtools.raptor.navigator.impl.DatabaseNavigatorElementFactory;
import oracle.dbtools.raptor.navigator.impl.DatabaseNode;
import oracle.dbtools.raptor.navigator.impl.ObjectFolder;
import oracle.dbtools.raptor.navigator.model.AbortException;
import oracle.dbtools.raptor.navigator.model.DBChildInstance;
import oracle.dbtools.raptor.navigator.model.DBContainerInstance;
import oracle.dbtools.raptor.navigator.model.DBObjectInstance;
import oracle.dbtools.raptor.query.QueryProgressListener;
import oracle.dbtools.raptor.utils.ExceptionHandler;
import oracle.ide.Ide;
import oracle.ide.dialogs.ProgressException;
import oracle.ide.dialogs.ProgressRunnable;
import oracle.ide.explorer.TNode;
import oracle.ide.explorer.TreeExplorer;
import oracle.ide.model.Element;
import oracle.ide.model.UpdateMessage;
import oracle.ideimpl.explorer.ExplorerNode;
import oracle.javatools.dialogs.progress.IndeterminateProgressMonitor;

public class ObjectFilter extends AbstractDatabaseFilter
{
	/**
	 * Cached child nodes: null means not loaded yet, so the next getChildren call runs a new load.
	 */
	private List<Element>           m_children;

	/**
	 * Adds one tree node for each added element, in message order, and caches it so
	 * childrenRemoved can find it again through lookup.
	 */
	public TNode childrenAdded(UpdateMessage message, TNode node, TreeExplorer explorer)
	{
		List added = message.getAddObjects();
		for (int i = 0; i < added.size(); ++i)
		{
			Element e = (Element) added.get(i);
			TNode child = explorer.addChild(e, node, explorer.getTreeModel());
			cache(child);
		}

		// Closes any open progress monitor and hides the wait cursor once the new children are in
		// the tree; the monitor field is cleared so it is closed only once.
		if (_monitor != null)
		{
			_monitor.close();
			_monitor = null;
		}
		Ide.getWaitCursor().hide();

		return node;
	}

	public TNode childrenRemoved(UpdateMessage message, TNode node, TreeExplorer explorer)
	{
		List removed = message.getRemoveObjects();
		for (int i = 0; i < removed.size(); ++i)
		{
			Element e = (Element) removed.get(i);
			// An element with no cached tree node is skipped, so removing something that was never
			// shown does nothing.
			TNode child = lookup(e);
			if (child != null)
			{
				explorer.removeChild(child, explorer.getTreeModel());
				uncache(child);
			}
		}

		return node;
	}

	/**
	 * Dropping the list forces a fresh database query on the next getChildren call.
	 */
	public void closeChildren()
	{
		if (m_children != null)
			m_children = null;
	}

	/**
	 * The list is created before the load starts, so if the progress task fails to start, the
	 * empty list stays cached until closeChildren or refresh clears it.
	 */
	public Iterator getChildren()
	{
		if (m_children == null)
		{
			m_children = new ArrayList<Element>();

			class Loader extends ProgressRunnable
			{
				private boolean _canceled;

				protected Object doWork() throws IOException
				{
					// The owner's data must be an ObjectFolder; its URL becomes the parent URL of
					// every node created below.
					URL url = ((ObjectFolder) getOwner().getData()).getURL();
					DBContainerInstance folderInstance = getFolderInstance();
					QueryProgressListener listener = new QueryProgressListener()
					{
						int i = 0;

						public void rsClosed()
						{
						}

						public void rsOpened()
						{
						}

						public void rsRowFetched()
						{
						}
					};

					List list = new ArrayList();
					try
					{
						// The listener's callbacks are empty, so it only meets the listChildren
						// signature.
						Iterator<DBChildInstance> iter = folderInstance.listChildren(listener).iterator();
						while (iter.hasNext())
						{
							DBChildInstance child = iter.next();

							DatabaseNode node = DatabaseNavigatorElementFactory.createObjectNode(
									url, (DBObjectInstance) child);
							// Children the factory returns null for are left out, so the folder
							// can show fewer nodes than the query returned.
							if (node != null)
								list.add(node);
						}
					}
					catch (SQLException e)
					{
						// On a SQL error the nodes built so far are still returned, unlike the
						// abort case below.
						ExceptionHandler.handleException(e);
					}
					catch (AbortException e)
					{
						// Loading was aborted; discard partial results.
						list.clear();
					}
					return list;
				}
				
				/**
				 * Receives the value returned by doWork; anything that is not a List adds nothing.
				 */
				protected void finish(Object inComingValue)
				{
					if (inComingValue instanceof List)
						m_children.addAll((List) inComingValue);
				}
				
				/**
				 * Keeps the base cancel behaviour and records the cancel so isCanceled reports it.
				 */
				protected void doCancel()
				{
					super.doCancel();
					_canceled = true;
				}
				
				public boolean isCanceled()
				{
					return this._canceled;
				}
			}
			
			Loader loader = new Loader();
			loader.setTitle(DatabaseNavigatorResources.getString(14));
			loader.setMessage(DatabaseNavigatorResources.format(13,
					getOwner().getData().getShortLabel()));

			try
			{
				// Runs doWork and then finish; a failure to start is only logged, and the iterator
				// below then covers whatever m_children holds.
				loader.start(true);
			}
			catch (ProgressException e)
			{
				Logger.getLogger(getClass().getName()).log(Level.WARNING,e.getStackTrace()[0].toString(), e);
			}

		}

		return m_children.iterator();
	}

	public DBContainerInstance getFolderInstance()
	{
		return ((ObjectFolder)getOwner().getData()).getFolderInstance();
	}

	/**
	 * Folders are keyed by their URL and any other data by its string form; null data gives a null
	 * key.
	 */
	protected Object getKey(Object data)
	{
		Object o = null;
		if (data instanceof ObjectFolder) o = ((ObjectFolder)data).getURL();
		else if (data != null) o = data.toString();
		return o;
	}

	public boolean canRefresh(TNode[] nodes)
	{
		return true;
	}

	/**
	 * Refresh only discards the cached list; the database is queried again on the next getChildren
	 * call.
	 */
	public void refresh(TNode[] nodes)
	{
		if (m_children != null)
			m_children = null;
	}
	
	
	private boolean _working;
	private IndeterminateProgressMonitor     _monitor;
	private JScrollPane                      _detailPane;
	private Document                         _detailDoc;
	private ExplorerNode _loading;
                  
}
