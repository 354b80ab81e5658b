/*
 * Value kinds of a parameter; DeviceParams maps each to string, int or index storage.
 */
package unnamed;

public enum ParamType {
	
	vt_String,
	
	vt_Integer,
	
	vt_IndexedList,
	
	vt_StringList,
	
	vt_StringValuesList,
	
	vt_StringPassword,
	
	vt_StringPort
}
