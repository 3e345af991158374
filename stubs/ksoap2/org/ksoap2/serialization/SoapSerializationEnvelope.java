// Stand-in for the ksoap2 library (no registry serves it): only the members this app calls.
package org.ksoap2.serialization;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.ksoap2.SoapEnvelope;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/** Writes a SoapObject request as a SOAP 1.1 envelope and reads the reply's result element. */
public class SoapSerializationEnvelope extends SoapEnvelope {

	/** .NET style: the method's parameters are in the method's namespace. */
	public boolean dotNet;
	private SoapObject request;
	private Object response;

	public SoapSerializationEnvelope(int version) {
		super(version);
	}

	public void setOutputSoapObject(SoapObject request) {
		this.request = request;
	}

	/** The reply's result element, e.g. LoginResult inside LoginResponse. */
	public Object getResponse() {
		return response;
	}

	public String toXml() {
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>")
				.append("<soap:Envelope xmlns:soap=\"").append(ENV).append("\"><soap:Body>");
		String tag = dotNet ? request.name : "n0:" + request.name;
		xml.append('<').append(tag).append(dotNet ? " xmlns=\"" : " xmlns:n0=\"")
				.append(escape(request.namespace)).append("\">");
		for (int i = 0; i < request.values.size(); i++) {
			Object value = request.values.get(i);
			String name = request.names.get(i);
			// Parameters are written without the xsi:type attributes that ksoap2 adds when
			// implicitTypes is false.
			xml.append('<').append(name).append('>')
					.append(value == null ? "" : escape(value.toString()))
					.append("</").append(name).append('>');
		}
		return xml.append("</").append(tag).append("></soap:Body></soap:Envelope>").toString();
	}

	/** Takes the reply: its body's first element is the XResponse, whose first element is the result. */
	public void parseResponse(InputStream in) throws IOException {
		Element body;
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			Element root = factory.newDocumentBuilder().parse(in).getDocumentElement();
			body = firstElement(root);
		} catch (Exception e) {
			throw new IOException("Unreadable SOAP reply", e);
		}
		Element reply = body == null ? null : firstElement(body);
		if (reply == null) {
			throw new IOException("SOAP reply without a body");
		}
		if ("Fault".equals(reply.getLocalName())) {
			// Here a fault is a plain IOException thrown while the reply is parsed, whereas ksoap2
			// throws a SoapFault, itself an IOException, from getResponse.
			throw new IOException("SOAP fault: " + reply.getTextContent().trim());
		}
		Element result = firstElement(reply);
		response = result == null ? null : read(result);
	}

	private static SoapObject read(Element element) {
		SoapObject object = new SoapObject(element.getNamespaceURI(), element.getLocalName());
		for (Node child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
			if (child instanceof Element) {
				Element leaf = (Element) child;
				// A leaf's value is its text as a String here, whereas ksoap2 gives a
				// SoapPrimitive.
				object.add(leaf.getLocalName(),
						firstElement(leaf) == null ? leaf.getTextContent() : read(leaf));
			}
		}
		return object;
	}

	private static Element firstElement(Node parent) {
		for (Node child = parent.getFirstChild(); child != null; child = child.getNextSibling()) {
			if (child instanceof Element) {
				return (Element) child;
			}
		}
		return null;
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
