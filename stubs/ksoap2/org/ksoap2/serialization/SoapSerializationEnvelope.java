/*
 * Stand-in for ksoap2's SoapSerializationEnvelope: writes bodyOut as a SOAP 1.1 request and reads
 * the response element into bodyIn. See README.
 */
package org.ksoap2.serialization;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.ksoap2.SoapEnvelope;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class SoapSerializationEnvelope extends SoapEnvelope {

	public SoapSerializationEnvelope(int version) {
		super(version);
	}

	/** The first child's value of the response element, or null when there is none. */
	public Object getResponse() {
		// With several children this stub still returns only the first, where ksoap2 returns a
		// Vector of them all. Each value here is the child's text as a String, not a
		// SoapPrimitive.
		if (!(bodyIn instanceof SoapObject)) {
			return null;
		}
		SoapObject in = (SoapObject) bodyIn;
		return in.getPropertyCount() == 0 ? null : in.values.get(0);
	}

	public String write() {
		SoapObject out = (SoapObject) bodyOut;
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		sb.append("<soap:Envelope xmlns:soap=\"").append(ENV).append("\"><soap:Body>");
		sb.append('<').append(out.getName()).append(" xmlns=\"").append(escape(out.getNamespace())).append("\">");
		for (int i = 0; i < out.names.size(); i++) {
			String n = out.names.get(i);
			sb.append('<').append(n).append('>').append(escape(String.valueOf(out.values.get(i))))
					.append("</").append(n).append('>');
		}
		sb.append("</").append(out.getName()).append("></soap:Body></soap:Envelope>");
		return sb.toString();
	}

	/** Reads a response envelope; a Fault, or a body without an element, is an IOException. */
	public void parse(InputStream in) throws IOException {
		try {
			DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
			f.setNamespaceAware(true);
			f.setExpandEntityReferences(false);
			Document doc = f.newDocumentBuilder().parse(in);
			Element body = (Element) doc.getElementsByTagNameNS(ENV, "Body").item(0);
			Element response = firstElement(body);
			if (response == null) {
				throw new IOException("empty SOAP body");
			}
			if ("Fault".equals(response.getLocalName())) {
				throw new IOException("SOAP Fault: " + response.getTextContent());
			}
			SoapObject result = new SoapObject(response.getNamespaceURI(), response.getLocalName());
			for (Node c = response.getFirstChild(); c != null; c = c.getNextSibling()) {
				if (c instanceof Element) {
					result.addProperty(c.getLocalName(), c.getTextContent());
				}
			}
			bodyIn = result;
		} catch (IOException e) {
			throw e;
		} catch (Exception e) {
			throw new IOException(e);
		}
	}

	private static Element firstElement(Node parent) {
		for (Node c = parent == null ? null : parent.getFirstChild(); c != null; c = c.getNextSibling()) {
			if (c instanceof Element) {
				return (Element) c;
			}
		}
		return null;
	}

	static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
