/*
 * Stand-in for ksoap2's HttpTransportSE: posts the envelope over HTTP and parses the answer.
 * See README.
 */
package org.ksoap2.transport;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapSerializationEnvelope;

public class HttpTransportSE {
	private final String url;

	public HttpTransportSE(String url) {
		this.url = url;
	}

	public void call(String soapAction, SoapEnvelope envelope) throws IOException {
		SoapSerializationEnvelope env = (SoapSerializationEnvelope) envelope;
		byte[] request = env.write().getBytes("UTF-8");
		HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
		con.setConnectTimeout(10000);
		con.setReadTimeout(20000);
		con.setDoOutput(true);
		con.setRequestMethod("POST");
		con.setRequestProperty("SOAPAction", soapAction);
		con.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
		con.setFixedLengthStreamingMode(request.length);
		try {
			OutputStream out = con.getOutputStream();
			out.write(request);
			out.close();
			// Any status other than 200 throws an IOException in this stub, unlike ksoap2, which
			// reads a 500 reply's SOAP fault into bodyIn.
			if (con.getResponseCode() != 200) {
				throw new IOException("HTTP " + con.getResponseCode());
			}
			InputStream in = con.getInputStream();
			try {
				env.parse(in);
			} finally {
				in.close();
			}
		} finally {
			con.disconnect();
		}
	}

	public void reset() {
	}
}
