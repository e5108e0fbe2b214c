/*
 * Supplies fixed strings for building HTTP-style requests: a URL prefix, two endpoint paths, a
 * content type, a default protocol version and a set of header names. Every value is a private
 * static field read through a static getter, and no code in the class assigns a field after
 * initialization. Each header name includes its trailing colon and both endpoint paths end with a
 * question mark, so callers append a value or query string directly.
 */
package com.mitavan.remote;

public final class SmRemoteVersion
{
	private static String urlPrefix = "/InCharge/V1.0";
	private static String contentType = "application/x-smarts-socket";
	private static String urlCallback = "/dmsocket/callback?";
	private static String urlDomain = "/dmsocket/domain?";
	private static String contentTypeHeader = "Content-type:";
	private static String contentLengthHeader = "Content-length:";
	private static String userAgentHeader = "User-Agent:";
	private static String protocolVersionHeader = "X-SMARTS-Protocol-Version:";
	private static String clientHostHeader = "X-SMARTS-Client-Host:";
	private static String clientPidHeader = "X-SMARTS-Client-Pid:";
	private static String clientUserHeader = "X-SMARTS-Client-User:";
	private static String clientDescriptionHeader = "X-SMARTS-Client-Description:";
	private static String clientTraceHeader = "X-SMARTS-Client-Trace:";
	private static String clientAuditHeader = "X-SMARTS-Client-Audit:";
	private static String clientDisplayHeader =  "X-SMARTS-Client-Display:";
	private static String clientAuthHeader = "X-SMARTS-Client-Auth:";
	/**
	 * The default version string matches the last segment of the URL prefix, but the two are
	 * separate fields, so changing one does not change the other.
	 */
	private static String protocolVersionDefault = "V1.0";
	private static String protocolVersionHeaderOld = "Protocol-Version:";
		
	public static final String getURLPrefix()
	{
		return urlPrefix;
	}
	
	public static final String getContentType()
	{
		return contentType;
	}
	
	public static final String getURLCallback()
	{
		return urlCallback;
	}
	
	public static final String getURLDomain()
	{
		return urlDomain;
	}
	
	public static final String getProtocolVersionHeader()
	{
		return protocolVersionHeader;
	}
	
	public static final String getContentTypeHeader()
	{
		return contentTypeHeader;
	}
	
	public static final String getContentLengthHeader()
	{
		return contentLengthHeader;
	}
	
	public static final String getUserAgentHeader()
	{
		return userAgentHeader;
	}
	
	public static final String getClientHostHeader()
	{
		return clientHostHeader;
	}
	
	public static final String getClientPidHeader()
	{
		return clientPidHeader;
	}
	
	public static final String getClientUserHeader()
	{
		return clientUserHeader;
	}		 
	
	public static final String getClientDescriptionHeader()
	{
		return clientDescriptionHeader;
	}
	
	public static final String getClientTraceHeader()
	{
		return clientTraceHeader;
	}
	
	public static final String getClientAuditHeader()
	{
		return clientAuditHeader;
	}
	
	public static final String getClientDisplayHeader()
	{
		return clientDisplayHeader;
	}
	
	public static final String getClientAuthHeader()
	{
		return clientAuthHeader;
	}
	
	public static final String getProtocolVersionDefault()
	{
		return protocolVersionDefault;
	}
	
	/**
	 * Protected in a final class, so in practice only code in this package can call it.
	 */
	protected static final String getProtocolVersionHeaderOld()
	{
		return protocolVersionHeaderOld;
	}
}
