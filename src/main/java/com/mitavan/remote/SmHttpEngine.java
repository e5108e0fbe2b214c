/*
 * Sends an HTTP/1.1 POST to a Domain Manager and checks that the reply comes from one. attach and
 * callback both build a URL from the SmRemoteVersion prefix, the domain or callback path, and the
 * script, then share httpPost. httpPost writes the request line and headers to output, flushes,
 * then reads the status line and headers from input. Only when a domain manager object is supplied
 * does it send credentials and client identity headers. In that case it also records the server's
 * protocol version and access level on that object.
 */
package com.mitavan.remote;

import com.mitavan.clsapi.CI_ClientAuth;
import com.mitavan.clsapi.CI_JNI;
import com.mitavan.version.SmVersion;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.StringTokenizer;

/**
 * Utility methods for HTTP protocol.
 */
final class SmHttpEngine {

    /**
     * Transmits remote command to Domain Manager for evaluation.
     *
     * @param script The remote command.
     * @param output SmRemoteOutputStream.
     * @param input SmRemoteInputStream.
     *
     * @throws IOException if communication error occurs.
     */
    protected static final void attach(String script, 
    									String username, String password, 
                                       SmRemoteInputStream  input, 
                                       SmRemoteOutputStream output,
                                       SmRemoteDomainManager dm) 
    throws IOException, SmRemoteException {
        // fully qualified url for http post
        String urlpath = SmRemoteVersion.getURLPrefix()
                            + SmRemoteVersion.getURLDomain()
                            + script;

        // Passing dm makes httpPost send login, protocol-version and client identity headers, and
        // store the reply's server version and access level on dm.
        httpPost(urlpath,username, password, input, output, dm);
    }

    /**
     * Transmits callback response from client to Domain Manager.
     *
     * @param script The remote command.
     * @param output SmRemoteOutputStream.
     * @param input SmRemoteInputStream.
     *
     * @throws IOException if communication error occurs.
     */
    protected static final void callback(String script, 
    									 String username, String password, 
                                         SmRemoteInputStream input, 
                                         SmRemoteOutputStream output)
    throws IOException, SmRemoteException {
        // fully qualified url for http post
        String urlpath = SmRemoteVersion.getURLPrefix()
                            + SmRemoteVersion.getURLCallback()
                            + script;
        // With a null dm only the request line, content type, content length and user agent are
        // sent. A 199 status is then rejected like any non-200 status.
        httpPost(urlpath,username, password, input, output, null);
    }

    private static final String userAgent() {
        String comment = SmVersion.getComment();
        // The "; " separator is added only for a non-empty comment, so an empty comment leaves no
        // stray separator.
        if (SmVersion.getComment().length() > 0) comment = "; " + comment;
        String javaVersion = "";
        String osName = "";
        // If reading the property throws, javaVersion stays empty and its segment is left out of
        // the agent string.
        try { 
            javaVersion = System.getProperty("java.version");
            javaVersion = "; Java " + javaVersion;
        }
        catch (Exception e) {}
        try { 
            osName = System.getProperty("os.name") ;
            osName = "; " + osName;
        }
        catch (Exception e) {}
        // For example, version "V5.0", build "42", empty comment, Java 1.8 on Linux gives
        // "Foundation-Java-Client/5.0 (42; Java 1.8; Linux)".
        return "Foundation-Java-Client/" + 
            SmVersion.getVersion().substring(1) + // drop first character
            " (" + SmVersion.getBuildNum() + comment + javaVersion + osName + ")";
    }

    private static final void httpPost(String urlPath, 
    									String username, String password, 
                                       SmRemoteInputStream input,
                                       SmRemoteOutputStream output, 
                                       SmRemoteDomainManager dm)
    throws SmRemoteException, IOException {
        // HTTP needs each header line, and the blank line ending the headers, terminated by CRLF.
        final String nl = "\r\n";
        
        output.write("POST " + urlPath + " HTTP/1.1" + nl);
        
        output.write(SmRemoteVersion.getContentTypeHeader() + 
                     " " + SmRemoteVersion.getContentType() + nl);
        // Content-Length is always 0 because no body follows the headers.
        output.write(SmRemoteVersion.getContentLengthHeader() + " " + 0 + nl);
        output.write(SmRemoteVersion.getUserAgentHeader() + 
        		     " " + userAgent() + nl);
        
        if (dm != null) {
            // send login credentials 
            String user = null;
            String passwd = null;
            SmRemoteServerInfo server = dm.serverInfo();
            
        	// Caller-supplied credentials win only when both are non-null. A username alone still
        	// goes to the JNI lookup below.
        	if ((username != null) && (password != null))
        	{
        		user = username;
        		passwd = password;
        	}
        	else
        	{
        		// set defaults from jni if present
				if (CI_JNI.isEnabled()) {
        			String config = "InCharge Authentication";
        			
        			CI_ClientAuth auth = null;
        			try {
        				if (username == null)
        					auth = CI_JNI.GetCredential(server.getHostName(), server.getName());
        				else
        					auth = CI_JNI.GetCredential(server.getHostName(), server.getName(), username);
        			} catch (Exception err) {
        				throw new SmRemoteException(err.getMessage());
        			}
        			user = auth.getUsername();
        			try {
        				// The stored password is decoded under the "InCharge Authentication"
        				// configuration name before use.
        				passwd = CI_JNI.DecodePassword(auth.getPassword(), config);
        			} catch (Exception err) {
        				throw new SmRemoteException(err.getMessage());
        			}
        		}
        		else {
        			// Without JNI the passed values are used as they are. If either is null, the
        			// check below sends no authorization headers.
        			user = username;
        			passwd = password;
        		}
        	}
        	
        	// Basic authentication sends "user:password" through SmUUEncoder, so a username "a"
        	// and password "b" encode the string "a:b".
        	if (user != null && passwd != null)
        	{
	            // send BasicAuth headers
	            output.write("Authorization: Basic ");
	            output.write(SmUUEncoder.encode(user + ":" + passwd));
	            output.write(nl);
	    	}
    	
        	
            // The same client version goes out under both the current and the old protocol-version
            // header names, so a server reading either name finds it.
            output.write(SmRemoteVersion.getProtocolVersionHeader() + 
                         " " + SmRemoteInterfaceHandler.getClientVersion() + nl);
            output.write(SmRemoteVersion.getProtocolVersionHeaderOld() + 
                	     " " + SmRemoteInterfaceHandler.getClientVersion() + nl);
            
            // also send the credentials in the client auth header
            if (user != null && passwd != null)
               output.write(SmRemoteVersion.getClientAuthHeader() + 
                        " " + user + ":" + passwd + nl);
            
            // send client system and java info
            String clientHostName;
            // Falls back to "unknown" when the local host cannot be resolved or resolves to a null
            // name. That fallback also feeds the default display below.
            try { clientHostName = InetAddress.getLocalHost().getHostName(); }
            catch (UnknownHostException ex) { clientHostName = "unknown"; }
            if (clientHostName == null) clientHostName = "unknown";
            output.write(SmRemoteVersion.getClientHostHeader() + " " + clientHostName + nl);

            // send client app description
            String clientHostDescription = dm.description;
            // A domain manager with no description is reported as "Java".
            if (clientHostDescription == null) clientHostDescription = "Java";
            output.write(SmRemoteVersion.getClientDescriptionHeader() + " " + clientHostDescription + nl);

            // send client user
            String clientUserName;
            try { clientUserName = System.getProperty("user.name", "unknown"); }
            catch (SecurityException sex) { clientUserName = "unknown"; }
            output.write(SmRemoteVersion.getClientUserHeader() + " " + clientUserName + nl); 

            // send user display if valued
            String clientUserDisplay = null;
            try { clientUserDisplay = System.getProperty("com.mitavan.user.display"); }
            catch (SecurityException sex) { clientUserDisplay = null; }
            // Without the com.mitavan.user.display property, the display defaults to host name
            // plus ":0.0", for example "ws1:0.0".
            if (clientUserDisplay == null) clientUserDisplay = clientHostName + ":0.0";
            output.write(SmRemoteVersion.getClientDisplayHeader() + " " + clientUserDisplay + nl);

            // optionally send trace
            if (dm.trace != null)
                output.write(SmRemoteVersion.getClientTraceHeader() + " " + dm.trace + nl);

            // optionally send audit
            if (dm.audit != null)
                output.write(SmRemoteVersion.getClientAuditHeader() + " " + dm.audit + nl);
        }

        // end of headers
        output.write(nl);
        // Flushing before readLine ensures the buffered request reaches the server before this
        // thread blocks waiting for the reply.
        output.flush();

        // expecting HTTP response from server
        String testline = input.readLine();
        // A reply that is empty or does not start with "HTTP/1." is rejected in the final else
        // branch.
        if (testline != null && testline.startsWith("HTTP/1.")) {
            
            // does response indicate we received an InCharge response
            testline = testline.substring("HTTP/1.".length() + 2);
            // 401 raises SmInvalidLoginException, a subclass of SmRemoteException, so callers can
            // tell a failed login apart from other connection errors.
            if (testline.startsWith("401")) 
			throw new SmInvalidLoginException("Login failed"); 
            else
            if (dm != null && testline.startsWith("199")) {
                    // 199 response code: connected without full access
                    dm.fullAccess = false;
            }
            else if (!testline.startsWith("200"))
                throw new SmRemoteException("Could not establish remote connection"); 
            
            // check for valid content-type header
            testline = input.readLine();
            String contentType = 
            	SmRemoteVersion.getContentTypeHeader() + " " + SmRemoteVersion.getContentType();
            // The first header must begin with the expected content-type header, compared
            // case-insensitively. Any other first header means the peer is not a Domain Manager.
            if (testline == null || !testline.regionMatches(true, 0, contentType, 0, contentType.length()))
                throw new SmRemoteException("Remote server is not a Domain Manager"); 

            // check for protocol version header as well
            while (testline.length() > 0) {

                // get next line
                testline = input.readLine();
                // A null line means the stream ended before the blank line that closes the
                // headers.
                if (testline == null)
                    throw new SmRemoteException("server disconnected");

                if (dm != null) {
                    // Each header is split on whitespace into name and value, and lines with fewer
                    // than two tokens are ignored.
                    StringTokenizer tokens = new StringTokenizer(testline);
                    if (tokens.countTokens() >= 2) {
                        String header = tokens.nextToken();
                        String version = tokens.nextToken();
                        if (header.equalsIgnoreCase(SmRemoteVersion.getProtocolVersionHeader()) ||
                            header.equalsIgnoreCase(SmRemoteVersion.getProtocolVersionHeaderOld())) {
                            // If both version headers appear, the later one wins. If neither
                            // appears, the protocol default is stored after the loop.
                            dm.serverVersion = version;
                        }
                    }
                }                
            }
            
            // optionally remember default version number
            if (dm != null)
                if (dm.serverVersion == null)
                    dm.serverVersion = SmRemoteVersion.getProtocolVersionDefault();

        } 
        else throw new SmRemoteException("Remote server is not a Domain Manager"); 
    }
}
