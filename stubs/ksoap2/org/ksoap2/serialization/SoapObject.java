// Stand-in for the ksoap2 library (no registry serves it): only the members this app calls.
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.List;

/**
 * A SOAP element with named properties in order: in a request, the method and its parameters;
 * in a reply, an element whose child elements are either SoapObjects or, for leaves, their text.
 */
public class SoapObject {

	final String namespace;
	final String name;
	final List<String> names = new ArrayList<String>();
	final List<Object> values = new ArrayList<Object>();

	public SoapObject(String namespace, String name) {
		this.namespace = namespace;
		this.name = name;
	}

	public SoapObject addProperty(PropertyInfo info) {
		// Only the name and value are kept and the PropertyInfo's type is dropped, whereas ksoap2
		// keeps the whole PropertyInfo.
		return add(info.name, info.value);
	}

	SoapObject add(String propertyName, Object value) {
		names.add(propertyName);
		values.add(value);
		return this;
	}

	public int getPropertyCount() {
		return values.size();
	}

	public Object getProperty(int index) {
		return values.get(index);
	}

	@Override
	public String toString() {
		StringBuilder text = new StringBuilder(name).append('{');
		for (int i = 0; i < values.size(); i++) {
			text.append(names.get(i)).append('=').append(values.get(i)).append("; ");
		}
		return text.append('}').toString();
	}
}
