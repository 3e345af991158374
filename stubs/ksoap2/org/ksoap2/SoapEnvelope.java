// Stand-in for the ksoap2 library (no registry serves it): only the members this app calls.
package org.ksoap2;

/** A SOAP envelope; VER11 names SOAP 1.1, the only version this stand-in speaks. */
public class SoapEnvelope {

	public static final int VER11 = 110;
	public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

	public final int version;

	public SoapEnvelope(int version) {
		this.version = version;
	}
}
