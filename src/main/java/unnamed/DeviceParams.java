/*
 * Binds a device's configuration parameters to a LocalParamStore, keyed by the device's unique
 * name and each parameter's key. The constructor has the subclass fill the params list through
 * createParams and then loads every entry from the store; updateParam later writes one parameter
 * back. The parameter's ParamType picks the storage form: string kinds as text, vt_Integer as an
 * int, vt_IndexedList as the chosen index.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;

public abstract class DeviceParams implements CfgDevice {
	private final LocalParamStore configStore;
	
	protected final ArrayList params = new ArrayList();
	
	public DeviceParams(LocalParamStore configStore) {
		this.configStore = configStore;

		// Runs before the subclass constructor body, so createParams must not depend on subclass
		// fields; readParams needs the list already filled.
		createParams();
		readParams();
	}
	
	protected abstract void createParams();

	public CfgParam[] getCfgParams() {
		return (CfgParam[]) params.toArray(new CfgParam[params.size()]);
	}

	public void updateParam(CfgParam param) {
		try {
			switch (param.getType()) {
				case vt_String:
				case vt_StringList:
				case vt_StringPassword:
				case vt_StringValuesList:
				case vt_StringPort:
					configStore.writeString(this.getCfgDeviceUniqueName(), 
							param.getKey(), param.getValue());
					break;
				case vt_Integer:
					// Throws NumberFormatException if the default value is not an integer string.
					int iVal = Conversions.toInt(param.getValue(), 
							Integer.valueOf(param.getDefaultValue()).intValue());
					configStore.writeInt(this.getCfgDeviceUniqueName(), param.getKey(), iVal);
					break;
				case vt_IndexedList:
					int index = param.getIndex();
					configStore.writeInt(this.getCfgDeviceUniqueName(), param.getKey(), index);
					break;
				default:
					throw new RuntimeException("Taki typ parametru nie jest obsługiwany " + 
							param.getType().toString());
			}
		} catch (ParamSaveException e) {
			// Store failures become unchecked, so callers handle no checked exception.
			throw new RuntimeException(e);
		}
	}

	private void readParams() {
		for (Iterator it=params.iterator(); it.hasNext();) {
			CfgParam param = (CfgParam) it.next();
			switch (param.getType()) {
				case vt_String:
				case vt_StringList:
				case vt_StringPassword:
				case vt_StringValuesList:
				case vt_StringPort:
					param.setValue(configStore.readString(
							this.getCfgDeviceUniqueName(), param.getKey(), 
							param.getDefaultValue()));
					break;
				case vt_Integer:
					int iVal = Integer.valueOf(param.getDefaultValue()).intValue();
					param.setValue(String.valueOf(configStore.readInt(
								this.getCfgDeviceUniqueName(), param.getKey(), 
								iVal)));
					break;
				case vt_IndexedList:
					// Passes as fallback the position of the default value among the options.
					int index = configStore.readInt(this.getCfgDeviceUniqueName(), 
							param.getKey(), getDefaultIndex(param));
					param.setIndex(index);
					break;
				default:
					throw new RuntimeException("Taki typ parametru nie jest obsługiwany " + 
							param.getType().toString());
			}
		}
	}

	/**
	 * Example: options {"A","B","C"} with default "B" gives 1; a default not among the options
	 * gives 0.
	 */
	private int getDefaultIndex(CfgParam param) {
		String[] elements = param.getOptions();
		for (int i=0; i<elements.length; i++) {
			if (elements[i].equals(param.getDefaultValue())) {
				return i;
			}
		}
		return 0;
	}
}
