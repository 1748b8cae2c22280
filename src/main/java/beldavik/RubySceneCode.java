/*
 * Collects the Ruby methods generated for one scene and prints them as a single class definition.
 * Each added method is sorted into a group by the parts of its name before the first underscore
 * and after the last one. toString then writes the class head, the groups in a fixed order, and
 * the closing end.
 */
package beldavik;

import java.util.ArrayList;
import java.util.Hashtable;

class RubySceneCode {
static String DEF_PARENT = RmvxaConstants.SceneBase;
String parent = DEF_PARENT;
String name = "Scene_AUTONAME1";

/** state constants */
String OK = "ok";
String CANCEL = "cancel";
String START = "start";
String WINDOWS = "windows";
String ON = "on";
String CREATE = "create";

/** main datastructure */
Hashtable<StringBuffer, RubyMethod> methods;

/**
 * Each list keeps its methods in the order they were added, and the output keeps that order.
 */
ArrayList<RubyMethod> on_ok_meths;
ArrayList<RubyMethod> on_cancel_meths;
ArrayList<RubyMethod> start_meth;
ArrayList<RubyMethod> create_meths;
ArrayList<RubyMethod> otherMeths; 
ArrayList<RubyMethod> create_all_meth;

RubySceneCode () {
methods = new Hashtable<StringBuffer, RubyMethod>();
on_ok_meths = new ArrayList<RubyMethod>();
on_cancel_meths =  new ArrayList<RubyMethod>();
create_all_meth = new ArrayList<RubyMethod>();
start_meth =  new ArrayList<RubyMethod>(); 
create_meths =  new ArrayList<RubyMethod>(); 
otherMeths =  new ArrayList<RubyMethod>(); 
}

/**
 * Keys are StringBuffer objects, which compare by identity, so adding two methods with the same
 * name keeps both in their group.
 */
void addMethod(RubyMethod m) {
	StringBuffer name = m.name;
	addToGroup(m);
	methods.put(name, m);
}
	/**
	 * For example, "on_menu_ok" gives prefix "on" and suffix "ok", and "create_menuwin" gives
	 * prefix "create".
	 */
	void addToGroup(RubyMethod m) {
		// group by the method's name, not the scene name
		String name = new String(m.name);
		int undScInd = name.indexOf(RubyCode.getUnderScore());
		int lastUndScInd = name.lastIndexOf(RubyCode.getUnderScore());
		String typeP = "";
		String typeS = null;
	if (undScInd >-1 )
		typeP = name.substring(0, undScInd);
	// With no underscore, lastIndexOf returns -1, so typeS becomes the whole name, as with
	// "start".
	typeS = name.substring(lastUndScInd+1);
	// The all-windows name is tested before the create group because it also has the prefix
	// "create".
	if(typeP.equals(ON) && typeS.equals(OK)) {
		on_ok_meths.add(m); 
	}
	else if (typeP.equals(ON) && typeS.equals(CANCEL)) {
		on_cancel_meths.add(m);
	}
	else if(name.equals(RubyCode.CREATE_ALL_WIN_METH)) {
		create_all_meth.add(m);
	}
	
	else if(name.equals(RubyCode.START_METHOD)) {
		start_meth.add(m);
	}
	else if (typeP.equals(CREATE)) {
		create_meths.add(m);
	}
	else {
		otherMeths.add(m);
	}
	}

@Override
public String toString () {
	StringBuffer code = new StringBuffer();
   // TODO: once all other methods are in place, put the rest below in like code

   for (RubyMethod m: otherMeths) {
	code.append(m); 
   }	
   for (RubyMethod m: on_cancel_meths) {
	code.append(m);
   }	
   for (RubyMethod m: on_ok_meths) {
	code.append(m);
   }	
   for (RubyMethod m: create_meths) {
	code.append(m);
   }	
   for (RubyMethod m: create_all_meth) {
	code.append(m);
   }	
   for (RubyMethod m: start_meth) {
	code.append(m);
   }	

	return new String(code.insert(0, getSceneHead()).append(RubyCode.createClassEnd()));
	}

  /**
   * Return start class line and scene name
   */
  StringBuffer getSceneHead() {
    return RubyCode.newCodeLine(RmvxaConstants.classVocab + " "
        + name + " < " + parent, 0);
  } 

} // end RubySceneCode
