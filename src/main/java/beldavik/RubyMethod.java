package beldavik;

/**
 * Wraps a StringBuffer object that contains the code for a Ruby method,
 * and allows other classes access to this data.
 * <p>
 * The name and code contained by objects of this class should represent an
 * action in Rpg Maker ... not a character-by-character set of the code for the
 * action. Otherwise, it makes comparing StringBuffer objects for use in the
 * keySet in a Hashtable very difficult, and makes it harder to retrieve/merge
 * actions specified by the user.
 *
 */
class RubyMethod {

    /**
     * The name decides both the group and the method's position in RubySceneCode.
     */
    StringBuffer name;
    StringBuffer[] params;
    StringBuffer body;

    /** Constructor for class */
    RubyMethod(StringBuffer methodName, StringBuffer[] args) {
        // The body starts empty, so getCode gives just the head and the end.
        name = methodName;
        params = args;
        body = new StringBuffer("");
    }

    /** Constructor for class */
    RubyMethod(StringBuffer methodName, StringBuffer[] args, StringBuffer argbody) {
        name = methodName;
        params = args;
        body = argbody;
    }

    void setBody(StringBuffer argBody) {
        body = argBody;
    }

    void setName(StringBuffer aName) {
        name = aName;
    }

    void setParams(StringBuffer[] aParams) {
        params = aParams;
    }

    /**
     * Returns a StringBuffer containing this object's name and body.
     *
     * @return a StringBuffer containing the method
     */
    StringBuffer getCode() {
        // The text is rebuilt on every call. createMethHead appends commas into the params buffers
        // each time.
        return RubyCode.createMethod(name, params, body);
    }

    int hashcode() {
        return name.hashCode();
    }

    @Override
    public boolean equals(Object rm) {
        if (rm instanceof RubyMethod)
            return ((RubyMethod) rm).name.toString().equals(this.name.toString());
        return false;
    }

    @Override
    public String toString() {
        // RubySceneCode appends methods through this, so the printed text is the full method.
        return new String(this.getCode());

    }

} // end class RubyMethod
