/*
 * Holds one prompt definition for an object action: label, value, default, type, required and
 * read-only flags, validator name, reload marker, data type and type attribute. A prompt is built
 * from a prompt XML element or from explicit values, and the static getPrompts collects every
 * prompt child of an action node. Labels are passed through a static XLIFFHelper when one is set,
 * and through Translate again each time they are read. toXML writes a prompt element back out.
 */
package oracle.dbtools.raptor.controls.sqldialog;

import java.util.ArrayList;

import oracle.dbtools.raptor.utils.Translate;
import oracle.dbtools.raptor.utils.XLIFFHelper;
import oracle.dbtools.raptor.utils.XMLHelper;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ObjectActionPrompt {
	/**
	 * Shared by all instances. It is set by getPrompts(Node, XLIFFHelper) and stays in use for
	 * every later construction until it is replaced.
	 */
	private static XLIFFHelper xliff;
	private String _prompt;
	private String _value;
	private String _reload;
	private String _default;
	private String _type;
	private String _datatype;
	private String _typeAttrib;
	private String _required;
	private String _validator;
	private boolean _readOnly;
	
	/**
	 * The name "prompt" is matched ignoring case; any other node leaves every field null and
	 * readOnly false. A missing readonly attribute parses as false.
	 */
	public ObjectActionPrompt(Node promptNode) {
		if(promptNode.getNodeName().equalsIgnoreCase("prompt")){
			_prompt= XMLHelper.getNodeValue(promptNode,"label");
			_value= XMLHelper.getNodeValue(promptNode,"value");
			_default= XMLHelper.getNodeValue(promptNode,"default");
			_type=XMLHelper.getAttributeNode(promptNode, "type");
			_required=XMLHelper.getAttributeNode(promptNode, "required");
			_readOnly=Boolean.parseBoolean(XMLHelper.getAttributeNode(promptNode, "readonly"));
			_validator=XMLHelper.getAttributeNode(promptNode, "validator");
			_reload= XMLHelper.getAttributeNode(promptNode,"reload");
			_datatype=XMLHelper.getAttributeNode(promptNode,"datatype");
			_typeAttrib=XMLHelper.getAttributeNode(promptNode,"type_attrib");
            if(xliff!=null){
            	_prompt=xliff.getTranslation(_prompt);
            }
		}
	}

	/**
	 * Required and validator stay null, so isRequired is false and no validator runs.
	 */
	public ObjectActionPrompt(String prompt, String value, String type,
			String defaultVal,String reload,
			String datatype, String typeAttrib) {
		_prompt = prompt;
    	_value = value;
    	_type=type;
    	_default = defaultVal; 
    	_reload=reload;
        _datatype = datatype;
        _typeAttrib = typeAttrib;
        if(xliff!=null){
        	_prompt=xliff.getTranslation(_prompt);
        }
	}
	
	/**
	 * Unlike the longer constructor, this one leaves datatype and type attribute null as well.
	 */
	public ObjectActionPrompt(String prompt, String value, String type,
			String defaultVal,String reload) {
		_prompt = prompt;
    	_value = value;
    	_type=type;
    	_default = defaultVal; 
    	_reload=reload;
        if(xliff!=null){
        	_prompt=xliff.getTranslation(_prompt);
        }
	}

	public String getPrompt() {
		// Translation happens on every read, on top of any XLIFF translation done at construction.
		return _prompt==null ? "" : Translate.translate(_prompt);
	}
	
	public void setPrompt(String prompt) {
		_prompt = prompt;
	}
	
    public String getValue() {
        return _value;
    }
    
    public void setValue(String value) {
        _value = value;
    }
    
    public String getReload(){
        return _reload;
    }
    
    public String getDataType() {
        return _datatype;
    }
    
    public String getTypeAttribute() {
        return _typeAttrib;
    }
	
	public void setreload(String reload) {
		_reload = reload;
	}
	
	public String getDefault() {
		return _default;
	}
	
	public void setDefault(String defaultVal) {
		_default = defaultVal;
	}
	
	public String getType() {
		// A null type reads as "", so callers can call equals without a null check.
		return _type==null ? "" : _type;
	}
	
	public void setType(String type) {
		_type = type;
	}
	
	public void setValidator(String validator){
		_validator=validator;
	}
	
	public String getValidator(){
		return _validator;
	}
	
	public void setRequired(String required){
		_required=required;
	}
	
    public void setDataType(String datatype){
        _datatype=datatype;
    }

    public void setTypeAttribute(String typeAttrib){
        _typeAttrib=typeAttrib;
    }
	
	public boolean isRequired(){
		// Only "true", in any case, counts as required; any other value or no value counts as not
		// required.
		return _required!=null && _required.equalsIgnoreCase("true");
	}
	
	public void setReadOnly(boolean flag){
		_readOnly=flag;
	}
	
	public boolean isReadOnly(){
		return _readOnly;
	}
	
    public static ArrayList<ObjectActionPrompt> getPrompts(Node action) {
    	ArrayList<ObjectActionPrompt> prompts = new ArrayList<ObjectActionPrompt>();
    	NodeList children = action.getChildNodes();
		// Only direct children named exactly "prompt" are taken, in document order; the controller
		// pairs prompts with values by that index.
		for(int j = 0; j < children.getLength(); j++) {
			if(children.item(j).getNodeName().equals("prompt")) {
				prompts.add(new ObjectActionPrompt(children.item(j)));
			}
		}
        return prompts;
    }
    
    public static ArrayList<ObjectActionPrompt> getPrompts(Node action, XLIFFHelper helper) {
    	// The helper is stored before any prompt is built, so each constructor below picks it up.
    	xliff=helper;
        return getPrompts(action);
    } 
    
    public String toXML(){
    	StringBuffer xml=new StringBuffer();
    	toXML(xml);
    	return xml.toString();
    }

    /**
     * The type is always written, as "null" when unset. Readonly, datatype and type_attrib are not
     * written, so they do not survive a round trip. Texts are written in CDATA, attributes as they are.
     */
    public void toXML(StringBuffer xml){
    	xml.append("<prompt type=\""+_type+"\" ");
    	if(_reload!=null)
    		xml.append("reload=\""+_reload+"\" ");
    	if(_required!=null)
    		xml.append("required=\""+_required+"\" ");
    	if(_validator!=null)
    		xml.append("validator=\""+_validator+"\" ");
    	
    	xml.append(">");
    	// A null label is written as the text "null" inside the CDATA.
    	xml.append("\t<label><![CDATA["+_prompt+"]]></label>");
    	if(_default!=null) 
    		xml.append("\t<default><![CDATA["+_default+"]]></default>");
    	if(_value!=null)
    		xml.append("\t<value><![CDATA["+_value+"]]></value>   ");
    	xml.append("\t</prompt>");
    }
    
    public boolean isReloadable(){
    	// Any reload attribute at all, even "false", makes the prompt reloadable.
    	return _reload!=null? true : false;
    }

}
