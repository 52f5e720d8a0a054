/*
 * Describes one context-menu action on a database object, built either from an XML item element or
 * from explicit strings, and wraps it in an IDE action. The node constructors call processNode to
 * read the title, SQL, confirmation, prompts, version bounds, selection mode, weight and section,
 * with optional XLIFF translation. initAction then builds a command id from the connection type,
 * type, title and an MD5 of the SQL, and stores this object in the IDE action under ACTION_KEY.
 * getMenuItem builds Swing items from that action, isValidForVersion checks the bounds against an
 * open connection, and toXML writes the settings back as an item element.
 */
package oracle.dbtools.raptor.controls.sqldialog;

import java.lang.reflect.Field;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.Icon;
import javax.swing.JMenuItem;

import oracle.bali.share.nls.StringUtils;
import oracle.dbtools.db.DBUtil;
import oracle.dbtools.raptor.images.RaptorImage;
import oracle.dbtools.raptor.utils.Connections;
import oracle.dbtools.raptor.utils.DBObject;
import oracle.dbtools.raptor.utils.Translate;
import oracle.dbtools.raptor.utils.XLIFFHelper;
import oracle.dbtools.raptor.utils.XMLHelper;
import oracle.ide.Ide;
import oracle.ide.controller.ContextMenu;
import oracle.ide.controller.Controller;
import oracle.ide.controller.IdeAction;
import oracle.javatools.util.Version;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ObjectAction
{
  private Logger logger= Logger.getLogger(ObjectAction.class.getName());
  
  /**
   * Key under which the IDE action and the menu items hold a reference back to this ObjectAction.
   */
  public static final String ACTION_KEY = "ObjectAction.KEY";
  public static final String ACTION_TARGET_KEY = "ObjectAction.TARGET.KEY";
  public static final String ACTION_CONN_NAME = "ObjectAction.CONN_NAME";
  public static final String ACTION_EVENT = "ObjectAction.EVENT";
  public static final String ACTION_DBOBJECT = "ObjectAction.DBOBJECT";
  public static final String ACTION_CLASS = "ObjectAction.CLASS";
  public static final String ACTION_CONN_TYPE = "ObjectAction.ConnType";
  
	/**
	 * Bit flags for the selection mode: BOTH_SELECT is 1|2 = 3, so isSelectable accepts both
	 * single and multi mode for it.
	 */
	public static int SINGLE_SELECT = 1;
	public static int MULTI_SELECT = 2;
	public static int BOTH_SELECT = SINGLE_SELECT | MULTI_SELECT;
  
  private String _className;
  private String _sql;
  private String _title;
  private String _help;
  private String _type;
  private String _iconName;
  private Icon _icon;
  private IdeAction _action;
  private int _id;
  private boolean _reloadParent=false;
  private boolean _reload=false;
  private String _confirm;
  private String _confirmTitle;
  private String _confirmSql;
  private String _classArgs;
  private boolean _removeFromParent;
  private boolean _connRequired;
  private Version _maxver;
  private Version _minver;
  private ArrayList<ObjectActionPrompt> _prompts;
  private String _connType;
  private JMenuItem _menuItem;
  private float _weight;
  private String _sqlType;
  private String _controllerClass;
	/**
	 * Stays 0 unless set, and with 0 isSelectable returns false for every nonzero mode.
	 */
	private int _selection;
  /**
   * processNode defaults this to Float.MAX_VALUE; the string constructors leave it null, so
   * "menu-section-id" is then null.
   */
  private Float _section;
  private XLIFFHelper xliffhelper;

  /**
   * Leaves _action null; putProperty and getMenuItem(ContextMenu) build it on first use, but
   * getProperty and getMenuItem() use it as it stands.
   */
  public ObjectAction()
  {
    
  }

  public ObjectAction(Node node)
  {
    // processNode must run first, because initAction builds the command id from the fields it
    // fills.
    processNode(node);   
    initAction();
  }
  
  public ObjectAction(Node node, XLIFFHelper xliffhelper)
  {
    // The helper is set before processNode, which uses it to translate texts and to read the
    // prompts.
    this.xliffhelper = xliffhelper;
    processNode(node);
    initAction();
  }

	/**
	 * Only the title goes through Translate; prompts stay null, section null, weight 0 and
	 * selection 0.
	 */
	public ObjectAction(String type, String sql, String title, String help,
			String className, String confirmTitle, String confirm,
			String confirmSql)
	{
		_className = className;
		_sql = sql;
		_title = Translate.translate(title);
		_type = type;
		_help = help;
		_confirm = confirm;
		_confirmTitle = confirmTitle;
		_confirmSql = confirmSql;
		initAction();
	}
  
	public ObjectAction(String type, String sql, String title, String help,
	    String className, String confirmTitle, String confirm,
	    String confirmSql, String controllerClass)
	{
		_className = className;
		_sql = sql;
		_title = Translate.translate(title);
		_type = type;
		_help = help;
		_confirm = confirm;
		_confirmTitle = confirmTitle;
		_confirmSql = confirmSql;
		_controllerClass = controllerClass;
		initAction();
	}
	
  private void initAction()
  {
		String idstr;
		
		String md5;
		// Without SQL, the hash input is the thread name plus nanoTime, so two SQL-less actions
		// with the same type and title normally get different ids.
		md5= getMD5(_sql==null?Thread.currentThread().getName()+"."+System.nanoTime():_sql);
		    
		// With a null connection type, type "table" and title "Drop", the id string is
		// "raptor.objectaction.Oracle.table.Drop." followed by the hash.
		idstr = MessageFormat.format ("raptor.objectaction.{0}.{1}.{2}.{3}",
				_connType!=null?_connType:"Oracle", _type, _title, md5);
		// The command id is looked up or registered by that string, so it depends on every part of
		// the string.
		_id = Ide.findOrCreateCmdID (idstr);   
        
    // The mnemonic is looked up by type and title only, without the connection type or the hash.
    _action = IdeAction.get(_id, _title, new Integer(StringUtils.getMnemonicKeyCode("raptor.objectaction."+_type+"."+ _title)));
    // Code that holds only the IdeAction can reach this ObjectAction through ACTION_KEY.
    _action.putValue(ACTION_KEY, this);
    _action.putValue("menu-section-id",_section);
    
    if(_controllerClass != null)
    {
  	  try
      {
				// The controller class is loaded with this class's loader and created through its
				// no-arg constructor; on any of the caught errors the error is logged and the
				// action keeps only the shared controller.
				Object obj = getClass().getClassLoader().loadClass(_controllerClass).newInstance();
				if(obj != null)
				{
					_action.addController((Controller)obj);
				}
			}     
  	  catch (InstantiationException e)
      {
				logger.throwing(getClass().getName(), "initAction", e);
			}
  	  catch (IllegalAccessException e)
      {
				logger.throwing(getClass().getName(), "initAction", e);
			}
  	  catch (ClassNotFoundException e)
      {
				logger.throwing(getClass().getName(), "initAction", e);
			}
    } 
    // The shared controller is added in every case, after the optional custom one.
    _action.addController(ObjectActionController.getInstance());
  }
  
	/**
	 * Hashes the text's default-charset bytes and turns the raw digest bytes into a String rather
	 * than hex; it returns null if MD5 is unavailable, and MessageFormat then writes "null" into
	 * the id.
	 */
	private String getMD5(String text) {
		try {
			MessageDigest md;
			md = MessageDigest.getInstance("MD5");
			md.update(text.getBytes()); 
			return new String(md.digest());
		} catch (NoSuchAlgorithmException e) {
			Logger.getLogger(getClass().getName()).log(Level.WARNING, e.getStackTrace()[0].toString(), e);
		}	
		return null;
	}
  
  public Object getProperty(String property)
  {
    return _action.getValue(property);
  }
  
  public void putProperty(String property, Object value)
  {
    if(_action == null)
      initAction();
    
    _action.putValue(property, value);
  }
  
  /**
   * Creates a new item on each call and, unlike getMenuItem(), sets "menu-weight" as well as the
   * section.
   */
  public JMenuItem getMenuItem(ContextMenu cntx)
  {
    if(_action == null)
      initAction();
    
    JMenuItem item = cntx.createMenuItem(_action);
    item.putClientProperty(ACTION_KEY, this);
    item.putClientProperty("menu-weight", _weight);
    item.putClientProperty("menu-section-id", _section);
    item.setIcon(getIcon());
    return item;
  }
  
  /**
   * Builds one item on the first call and reuses it; the icon is set again on each call, so a
   * later setIcon or setIconName shows up.
   */
  public JMenuItem getMenuItem()
  {
    if (_menuItem == null)
    {
      _menuItem = new JMenuItem(_action);
      _menuItem.putClientProperty(ACTION_KEY, this);
      _menuItem.putClientProperty("menu-section-id", _section);
    }
    _menuItem.setIcon(getIcon());
    return _menuItem;
  }
  
  /**
   * With no bounds the action is valid even without a connection; with either bound the object's
   * connection must be open before DBUtil compares versions, maximum first and minimum second.
   */
  public boolean isValidForVersion(DBObject obj)
  {
    if(_minver == null && _maxver == null) return true;

    if(!Connections.getInstance().isConnectionOpen(obj.getConnectionName())) return false;
   
    return DBUtil.checkVersion(obj.getConnection(), _maxver, _minver);
  }
  
  public void setMinVersion(String version)
  {
    // A null version is ignored, so an earlier bound stays in place.
    if(version != null )
      _minver = new Version(version);
  }
  
  public void setMaxVersion(String version)
  {
    if(version != null )
      _maxver = new Version(version);
  }
  
  /**
   * Null for actions from the string constructors; the list comes from the node otherwise.
   */
  public ArrayList<ObjectActionPrompt> getPrompts()
  {
    return _prompts;
  }
  
  public void setReload(boolean reload)
  {
    _reload = reload;
  }
  
  public boolean getReload()
  {
    return _reload;
  }
  
  public void setReloadParent(boolean reloadParent)
  {
    _reloadParent = reloadParent;
  }
  
  public boolean getReloadParent()
  {
    return _reloadParent;
  }
  
  public void setRemoveFromParent(boolean removeFromParent)
  {
    _removeFromParent = removeFromParent;
  }
  
  public boolean isRemoveFromParent()
  {
    return _removeFromParent;
  }
  
  public IdeAction getAction()
  {
    return _action;
  }
  
  public int getId()
  {
    return _id;
  }
  
  public String getHelp()
  {
    return _help;
  }
  
  public String getType()
  {
    return _type;
  }
  
  public String getSql()
  {
    return _sql;
  }
  
  public String getSqlType()
  {
    return _sqlType;
  }
  
  public String getTitle()
  {
    return _title;
  }
  
  public String getClassName()
  {
    return _className;
  }
    
  public String getControllerClassName()
  {
    return _controllerClass;
  }
  
  public void setTitle(String title)
  {
    _title = title;
  }
  
  public String getConfirm()
  {
    return _confirm;
  }
  
  public String getConfirmSql()
  {
    return _confirmSql;
  }
  
  public String getConfirmTitle()
  {
    return _confirmTitle;
  }
  
  public void setClassArgs(String classArgs)
  {
    _classArgs = classArgs;
  }
  
  public String getClassArgs()
  {
    return _classArgs;
  }
  
  public void setConnType(String connType)
  {
    _connType = connType;
  }
  /**
   * Reports "Oracle" when unset, the same default initAction puts into the command id.
   */
  public String getConnType()
  {
    return _connType==null?"Oracle":_connType;
  }
  
  /**
   * Case-insensitive: "TRUE" gives true, while null or any other text gives false.
   */
  private boolean isTrue(String flag)
  {
    if(flag != null && flag.equalsIgnoreCase("true"))
    {
      return true;
    }
    return false;
  }

	public int getSelectionMode()
	{
		return _selection;
	}
	
	/**
	 * Every bit of mode must be set: with selection 3, mode 2 gives 2&3=2, so true; with selection
	 * 1, mode 2 gives 0, so false.
	 */
	public boolean isSelectable(int mode)
	{
		return (mode & _selection) == mode;
	}

	public void setSelectionMode(int mode)
	{
		_selection = mode;
	}
	
	/**
	 * Only "MULTI" and "BOTH" are matched, in any case; null, "SINGLE" or any other text gives
	 * single select.
	 */
	public void setSelectionMode(String mode)
	{
		if(mode != null && mode.equalsIgnoreCase("MULTI"))
		{
			_selection = MULTI_SELECT;
		}
		else if(mode != null && mode.equalsIgnoreCase("BOTH"))
		{
			_selection = BOTH_SELECT;
		}
		else
		{
			_selection = SINGLE_SELECT;
		}
	}

  private void processNode(Node node)
  {
    _title = XMLHelper.getNodeValue(node, "title");
    _sql = XMLHelper.getNodeValue(node, "sql");
    // The type comes from an attribute of the sql child element, not from the item element itself.
    _sqlType = XMLHelper.getAttributeNode(XMLHelper.getChildNode(node, "sql"), "type");
    
    _iconName = XMLHelper.getNodeValue(node, "iconName");
    _reloadParent = isTrue(XMLHelper.getAttributeNode(node,"reloadparent"));
    _reload = isTrue(XMLHelper.getAttributeNode(node,"reload"));
    _removeFromParent = isTrue(XMLHelper.getAttributeNode(node, "removeFromParent"));
    _type = XMLHelper.getAttributeNode(node, "type");

    _connType = XMLHelper.getAttributeNode(node, "connType");
    _className = XMLHelper.getAttributeNode(node, "className");
    _classArgs = XMLHelper.getAttributeNode(node, "classArgs");
    setSelectionMode(XMLHelper.getAttributeNode(node, "selectionMode"));
    _controllerClass = XMLHelper.getAttributeNode(node, "controllerClassName");
    // With the attribute absent the value is true; when present, only "true" in any case gives
    // true, so "yes" gives false.
    _connRequired = XMLHelper.getAttributeNode(node, "connectionRequired")!= null?Boolean.valueOf(XMLHelper.getAttributeNode(node, "connectionRequired")):true; // connection is required by default

    // An unparseable weight is logged and leaves the default of 1.
    _weight = 1f;
  	try
    {
      String weight = XMLHelper.getAttributeNode (node, "weight");
      if (weight != null) {
      	_weight = Float.valueOf (weight);
      }      	
    }
    catch(NumberFormatException e)
    {	
      logger.log(Level.SEVERE, "Menu Weight", e);
    }
    
    _section = Float.MAX_VALUE;
    try
    {
      String section = XMLHelper.getAttributeNode(node, "section");
      if (section != null) {
        
        // A value ending in "f" such as "901.1f", or without a dot such as "5", is parsed as a
        // float; anything else is read as Class.field, e.g. "a.b.C.X" gives class "a.b.C" and
        // field "X".
        if (section.endsWith("f") || section.indexOf('.') < 0) {
          // a float literal such as 901.1f
          _section = Float.valueOf (section);    
        } else {
          // otherwise the fully qualified name of a static Float field
          String classname = section.substring(0, section.lastIndexOf(".")); // everything before the field name
          String fieldname = section.substring(section.lastIndexOf(".")+1); // last part is the field name
          try {
            // The value is read as a static field through get(null); a value that is not a Float,
            // or any caught reflection error, leaves Float.MAX_VALUE.
            Field field = Class.forName(classname).getDeclaredField(fieldname);
            Object obj;
            obj = field.get(null);
            if (obj instanceof Float) {
              _section = (Float) obj;
            }
          } catch (SecurityException e) {
            Logger.getLogger(getClass().getName()).log(Level.WARNING, e.getStackTrace()[0].toString(), e);
          } catch (NoSuchFieldException e) {
            Logger.getLogger(getClass().getName()).log(Level.WARNING, e.getStackTrace()[0].toString(), e);
          } catch (IllegalAccessException e) {
            Logger.getLogger(getClass().getName()).log(Level.WARNING, e.getStackTrace()[0].toString(), e);
          } catch (ClassNotFoundException e) {
            Logger.getLogger(getClass().getName()).log(Level.WARNING, e.getStackTrace()[0].toString(), e);
          }
        }
      }      
    }
    catch(NumberFormatException e)
    {
      // Reached for dot-free or "f"-ended values that are not floats, such as "5x"; "1.5" has a
      // dot and no "f", so it is read as class "1" field "5", gives ClassNotFoundException, and
      // also leaves MAX_VALUE.
      logger.log(Level.SEVERE, "Menu Section", e);
    }
    
    _confirm = XMLHelper.getNodeValue(XMLHelper.getChildNode(node, "confirmation"), "prompt");
    _confirmTitle = XMLHelper.getNodeValue(XMLHelper.getChildNode(node,
        "confirmation"), "title");
    _confirmSql = XMLHelper.getNodeValue(XMLHelper.getChildNode(node,
        "confirmation"), "sql");
    _help = XMLHelper.getNodeValue(node, "help");
    // Prompts are read with the same helper, so they follow the same translation setting.
    _prompts = ObjectActionPrompt.getPrompts(node, xliffhelper);
    if(XMLHelper.getAttributeNode(node, "maxversion") != null)
      _maxver = new Version(XMLHelper.getAttributeNode(node, "maxversion"));

    if(XMLHelper.getAttributeNode(node, "minversion") != null)
      _minver = new Version(XMLHelper.getAttributeNode(node, "minversion"));
    
    // Translation runs only after everything is read; the SQL texts are never translated here.
    if(xliffhelper != null)
    {
      _title = xliffhelper.getTranslation(_title);
      _confirm = xliffhelper.getTranslation(_confirm);
      _confirmTitle = xliffhelper.getTranslation(_confirmTitle);
      _help = xliffhelper.getTranslation(_help);
    }
  }
  
  public String toXML()
  {
    StringBuffer xml = new StringBuffer();
    toXML(xml);
    return xml.toString();
  }
  
  public void toXML(StringBuffer xml)
  {
    // Reload flags are always written; other attributes only when set. Text values are written
    // in CDATA, so they may hold markup characters.
    xml.append("<item ");
    xml.append(" reload=\"" + _reload + "\" ");
    xml.append(" reloadparent=\"" + _reloadParent + "\"");
    xml.append(" removeFromParent=\""+_removeFromParent+"\"");
    
    if(_type != null)
      xml.append(" type=\"" + _type + "\"");
    
    if(_className != null)
      xml.append(" className=\"" + _className + "\"");
    
    if(_classArgs != null)
      xml.append(" classArgs=\"" + _classArgs + "\"");
    
    if(_controllerClass != null)
      xml.append(" controllerClassName=\""+_controllerClass+"\"");
    
    if(_maxver != null)
      xml.append(" maxversion=\"" + _maxver + "\"");
    
    if(_minver != null)
      xml.append(" minversion=\"" + _minver + "\"");

    xml.append(">");
    xml.append("<title><![CDATA[" + _title + "]]></title>");
    
    if(_prompts != null)
    {
      for(ObjectActionPrompt p : _prompts)
      {
        p.toXML(xml);
      }
    }
    
    if(_sql != null)
      xml.append("<sql><![CDATA[" + _sql + "]]></sql>");
    if(_help != null)
      xml.append("<help><![CDATA[" + _help + "]]></help>");
    if(_confirmTitle != null)
    {
      xml.append("<confirmation>");
      xml.append("  <title><![CDATA[" + _confirmTitle + "]]></title>");
      xml.append("  <prompt><![CDATA[" + _confirm + "]]></prompt>");
      xml.append("  <sql><![CDATA[" + _confirmSql + "]]></sql>");
      xml.append("</confirmation>");
    }
    xml.append("</item>");
  }
    
  /**
   * One default per prompt, in prompt order.
   */
  public ArrayList<String> getDefaults()
  {
    ArrayList<String> values = new ArrayList<String>();
    // An action built without a node has null prompts, hence no defaults.
    for(ObjectActionPrompt prompt : _prompts != null ? _prompts : Collections.<ObjectActionPrompt>emptyList())
    {
      values.add(prompt.getDefault());
    }
    return values;
  }
  
  /**
   * Collects every descendant item element in document order; the cast needs node to be an
   * Element, and no XLIFF helper is passed, so the titles stay untranslated.
   */
  public static ArrayList<ObjectAction> getActions(Node node)
  {
    ArrayList<ObjectAction> actions = new ArrayList<ObjectAction>();
    NodeList list = ((Element)node).getElementsByTagName("item");
    for(int i = 0; i < list.getLength(); i++)
    {
      actions.add(new ObjectAction(list.item(i)));
    }
    return actions;
  }
  
  public void setClassName(String className)
  {
    _className = className;
  }
  
  public void setIconName(String iconName)
  {
    _iconName = iconName;
  }
  
  public String getIconName()
  {
    return _iconName;
  }
  
  public void setIcon(Icon icon)
  {
    _icon = icon;
  }
  
  /**
   * Loads the icon by name once and caches it; an icon given to setIcon takes precedence, and with
   * no name the stored icon, possibly null, is returned.
   */
  public Icon getIcon()
  {
    if(_iconName != null && _icon == null)
    {
      _icon = RaptorImage.getIcon(_iconName);
    }
    return _icon;
  }
  /**
   * Currently the default is that connection is required. Some actions require no
   * connection and should be annotated with this connectionRequired=false
   * @return if connection required or not
   */
  public boolean isConnectionRequired() {
		return _connRequired;
	}

  public float getWeight() {
    return _weight;
  }
}
