/*
 * Stand-in for the ksoap2 library (not served by Maven Central): a small SOAP 1.1 client with
 * only the members that ServiceUtil calls. Written for this project, see README.
 */
package org.ksoap2;

public class SoapEnvelope {
	public static final int VER11 = 110;
	public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

	public final int version;
	public Object bodyOut;
	public Object bodyIn;

	public SoapEnvelope(int version) {
		this.version = version;
	}
}
