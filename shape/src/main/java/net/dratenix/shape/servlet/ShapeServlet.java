/*
 * Reads the common name from the client's TLS certificate and writes it back as plain text for
 * both GET and POST.
 */
package net.dratenix.shape.servlet;

import java.io.IOException;
import java.security.cert.X509Certificate;

import javax.naming.InvalidNameException;
import javax.naming.ldap.LdapName;
import javax.naming.ldap.Rdn;
import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ShapeServlet extends HttpServlet
{
	private static final long serialVersionUID = 1L;

	public static String getCommonName(HttpServletRequest request)
	{
		String commonName = null;
		String email = null;
		// The container places the client certificate chain under this standard servlet attribute;
		// element 0 is the client's own certificate.
		X509Certificate[] cert = (X509Certificate[]) request.getAttribute("javax.servlet.request.X509Certificate");
		String subjectCN = cert[0].getSubjectDN().toString();
		try
		{
			LdapName ln = new LdapName(subjectCN);
			// Each RDN is checked; when several CN entries exist, the last one seen is kept.
			for (Rdn rdn : ln.getRdns())
			{
				if (rdn.getType().equalsIgnoreCase("EMAILADDRESS"))
					email = (String) (rdn.getValue());
				if (rdn.getType().equalsIgnoreCase("CN"))
					commonName = (String) (rdn.getValue());
			}

		} catch (InvalidNameException e1)
		{
			// A subject that does not parse as an LDAP name leaves commonName null, so doGet
			// prints commonName:null.
			e1.printStackTrace();
		}

		return commonName;
	}

	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException
	{
		/* Sending back response using the output stream */
		ServletOutputStream out = response.getOutputStream();
		String commonName = ShapeServlet.getCommonName(request);
		out.print("commonName:" + commonName);
	}

	protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException
	{

		this.doGet(request, response);
	}
}
