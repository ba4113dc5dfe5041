/*
 * Calls ShapeServlet.doGet with a request and response built as JDK proxies. It checks that the
 * body is "commonName:" followed by the CN of the alice certificate from jetty/client.p12.
 */
package net.dratenix.shape.servlet;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.lang.reflect.Proxy;
import java.security.KeyStore;
import java.security.cert.X509Certificate;

import javax.servlet.ServletOutputStream;
import javax.servlet.WriteListener;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.junit.Test;

public class ShapeServletTest {

	@Test
	public void answersTheCommonNameOfTheClientCertificate() throws Exception {
		KeyStore client = KeyStore.getInstance("PKCS12");
		// The path is relative to the working directory, so the test must run from the directory
		// that holds jetty/.
		try (FileInputStream in = new FileInputStream("jetty/client.p12")) {
			client.load(in, "changeit".toCharArray());
		}
		// The attribute holds the client certificate chain as an array, so alice is wrapped in
		// one.
		X509Certificate[] alice = { (X509Certificate) client.getCertificate("alice") };
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		// Keeps every byte the servlet writes, so the body can be compared as a string.
		ServletOutputStream out = new ServletOutputStream() {
			public boolean isReady() { return true; }
			public void setWriteListener(WriteListener listener) {}
			public void write(int b) { body.write(b); }
		};
		// Methods whose first argument is the certificate attribute name get the chain and all
		// others get null; Proxy passes null args to no-argument methods, so args[0] would throw
		// there.
		HttpServletRequest request = (HttpServletRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { HttpServletRequest.class },
				(proxy, method, args) -> "javax.servlet.request.X509Certificate".equals(args[0]) ? alice : null);
		// Every method answers with the stream; void methods ignore the value, so getOutputStream
		// is the call that receives it.
		HttpServletResponse response = (HttpServletResponse) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { HttpServletResponse.class }, (proxy, method, args) -> out);

		new ShapeServlet().doGet(request, response);
		assertEquals("commonName:alice", body.toString());
	}
}
