package com.mitavan.remote;

/**
 * Class for keeping track of any data required for an http request to occur when
 * a http proxy server is in use
 */
public class SmHttpProxy {
	
	public String _proxyHost;
	public int _proxyPort;
	public String _proxyAuthString;
	public String _additionalHeaders;
	
	/**
	 * Stores all four values as given, without checks.
	 */
	public SmHttpProxy (String host, int port, String authString, String additionalHeaders)
	{
		_proxyHost = host;
		_proxyPort = port;
		_proxyAuthString = authString;
		_additionalHeaders = additionalHeaders;
	}

}
