/*
 * Rebuilds a SolidDataSource from a JNDI Reference written by SolidDataSource.getReference. The
 * Reference must name SolidDataSource and carry a "SolidDataSource" address, whose content becomes
 * the URL.
 */
package solid.jdbc;

import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.Name;
import javax.naming.RefAddr;
import javax.naming.Reference;
import javax.naming.spi.ObjectFactory;

public class SolidDataSourceFactory implements ObjectFactory {
	public Object getObjectInstance(Object obj, Name name, Context nameCtx,
			Hashtable environment) throws Exception {
		if (obj instanceof Reference) {
			Reference ref = (Reference) obj;
			if (ref.getClassName().equals(
					classForName("solid.jdbc.SolidDataSource").getName())) {
				RefAddr refAddr = ref.get("SolidDataSource");
				// The address content is cast to String; null content yields a data source with no
				// URL.
				if (refAddr != null)
					return new SolidDataSource((String) refAddr.getContent());
			}
		}
		// Null tells the naming service this factory cannot build the object.
		return null;
	}

	// =============================================================
	// Methods to be used in conjunction with javax.naming.Reference
	// =============================================================
	static Class classForName(String classString) {
		try {
			return Class.forName(classString);
		} catch (java.lang.ClassNotFoundException e) {
			throw new java.lang.NoClassDefFoundError(e.getMessage());
		}
	}

}
