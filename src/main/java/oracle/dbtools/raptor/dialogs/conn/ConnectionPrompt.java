package oracle.dbtools.raptor.dialogs.conn;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import oracle.javatools.util.ModelUtil;
import oracle.jdeveloper.db.adapter.ConnectionCreator;
import oracle.jdevimpl.db.adapter.PasswordPrompter;

/** PasswordPrompter which prompts for connection credentials and caches passwords.
 */
public class ConnectionPrompt
  implements PasswordPrompter
{
    // map of user@CustomURL to password
	private Map<String, String> m_cache= new HashMap<String, String>();

  public ConnectionPrompt()
  {
  }

  /* (non-Javadoc)
   * @see oracle.jdevimpl.db.adapter.PasswordPrompter#promptForPassword(java.util.Properties, oracle.jdeveloper.db.adapter.ConnectionCreator)
   */
  public Connection promptForPassword(Properties desc, 
                                      ConnectionCreator creator)
    throws SQLException
  {
	  // The cache key is user@customUrl; a null user or URL yields the text "null" in the key, not
	  // a null key.
	  String pw = m_cache.get(getKey(desc));
	  // A missing NoPasswordConnection property defaults to true, which means the connection
	  // takes a password, so the user is prompted unless one is cached.
	  boolean hasPassword = !Boolean.parseBoolean(desc.getProperty("NoPasswordConnection", "true"));
	  // Unshared worksheet connections always prompt and never read or write the cache.
	  if(isUnsharedWorksheetConnection(desc)){
		  ConnectionInfoPanel.promptForConnection(desc);
	  }else if(!hasPassword ){
		  // A cached non-empty password skips the dialog; otherwise the user is prompted.
		  if((pw !=null)&& ModelUtil.hasLength(pw)){
			  desc.setProperty("password",pw);
		  }else{
		      ConnectionInfoPanel.promptForConnection(desc);
		  }
	  }
    // If the connection attempt throws, cache is never reached, so a rejected password is not
    // stored.
    Connection conn = creator.getConnection(desc);

    this.cache(desc);
    return conn;
  }

  /** Cache the password for a given connection
   * 
   * @param desc
   */
  public void cache(Properties desc)
  {
	  //dont cache if it is unshared worksheet connection
	  if(!isUnsharedWorksheetConnection(desc)){
		  String key = getKey(desc);
		  String pw = desc.getProperty("password");

		  if(key != null && pw != null){
			  m_cache.put(key, pw);
		  }
	  }
  }

  /** Remove cache for a connection
   *
   * @param desc
   */
  public void uncache(Properties desc)
  {
	  if(!isUnsharedWorksheetConnection(desc)){
		  m_cache.remove(getKey(desc));
	  }
  }

  /** An existing connection has been disconnected.
   *
   * @param desc
   */
  public void disconnect(Properties desc)
  {
	  if(!isUnsharedWorksheetConnection(desc)){
		  m_cache.remove(getKey(desc));
	  }
  }

  private String getKey(Properties desc){
	  String user  = desc.getProperty("user");
	  String url  = desc.getProperty("customUrl");
	  return user+"@"+url;
  }
  
  /**unshared worksheet connection status
   * 
   * @param prop
   * @return true if unshared worksheet connection else false
   */
  private boolean isUnsharedWorksheetConnection(Properties prop){
	  return Boolean.parseBoolean(prop.getProperty("MultipleUnsharedWorksheetConnection","false"));
  }

}
