package com.mitavan.net;

import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

/**
 * Parses "host[-family][:port]" addresses and resolves hosts in the order of an address family.
 * The family suffix is one of -4, -6, -46 and -64; any other text after a hyphen is part of the
 * host name.
 */
public final class JI_FlowResolver
{
	/**
	 * The order of these constants matters. SUFFIXES maps onto values() by index, and
	 * getQualifiedAddress maps back by ordinal.
	 */
	public enum IPFamily { IPv4, IPv4v6, IPv6v4, IPv6 }

	/** The system property that names the preferred family; IPv4 when it is not set. */
	public static final String FAMILY_PROPERTY = "com.mitavan.net.family";

	/**
	 * Index i is the suffix of IPFamily.values()[i]: "4" IPv4, "46" IPv4v6, "64" IPv6v4, "6" IPv6.
	 * Keep both arrays in the same order.
	 */
	private static final String[] SUFFIXES = { "4", "46", "64", "6" };

	private JI_FlowResolver()
	{
	}

	public static IPFamily getPreferredFamily()
	{
		// Names match ignoring case. An unset property or an unknown name falls back to IPv4.
		String family = System.getProperty(FAMILY_PROPERTY);
		for (IPFamily f : IPFamily.values())
			if (f.name().equalsIgnoreCase(family))
				return f;
		return IPFamily.IPv4;
	}

	/**
	 * Parses "host[-family][:port]"; an IPv6 literal takes brackets when a port follows it.
	 * @throws JI_FlowException when the port is not a number from 0 to 65535.
	 */
	public static JI_ParsedAddress parseHostFamilyPort(String text) throws JI_FlowException
	{
		String host = text;
		String port = null;
		// With a bracketed host, the text after ']' up to a colon is joined back to the host, so
		// its family suffix is found as for any host. For example, "[::1]-64:426" gives host
		// "::1-64" and port "426".
		if (text.startsWith("["))
		{
			int close = text.indexOf(']');
			host = text.substring(1, close);
			String rest = text.substring(close + 1);
			int colon = rest.indexOf(':');
			if (colon >= 0)
			{
				port = rest.substring(colon + 1);
				rest = rest.substring(0, colon);
			}
			host = host + rest;
		}
		else if (text.indexOf(':') >= 0 && text.indexOf(':') == text.lastIndexOf(':'))
		{
			host = text.substring(0, text.indexOf(':'));
			port = text.substring(text.indexOf(':') + 1);
		}

		Integer portNumber = null;
		if (port != null)
		{
			// Non-numeric text and values outside 0 to 65535 both give BAD_PORT, with the port
			// text as the detail.
			try
			{
				portNumber = Integer.valueOf(port);
			}
			catch (NumberFormatException e)
			{
				throw new JI_FlowException(JI_FlowException.BAD_PORT, port);
			}
			if (portNumber.intValue() < 0 || portNumber.intValue() > 65535)
				throw new JI_FlowException(JI_FlowException.BAD_PORT, port);
		}

		IPFamily family = null;
		int hyphen = host.lastIndexOf('-');
		// hyphen > 0 keeps a host that starts with '-' whole. Only an exact suffix is stripped:
		// "my-host-6" gives "my-host" and IPv6, while "broker-host" stays as it is.
		if (hyphen > 0)
		{
			String suffix = host.substring(hyphen + 1);
			for (int i = 0; i < SUFFIXES.length; i++)
			{
				if (SUFFIXES[i].equals(suffix))
				{
					family = IPFamily.values()[i];
					host = host.substring(0, hyphen);
				}
			}
		}
		return new JI_ParsedAddress(host, family, portNumber);
	}

	/**
	 * The addresses of a host, in the order of its family suffix or, without one, of the
	 * preferred family. A single-family order leaves out the other family.
	 */
	static List<InetAddress> resolve(String qualifiedHost) throws JI_FlowException
	{
		JI_ParsedAddress pa = parseHostFamilyPort(qualifiedHost);
		// A suffix in the text overrides the family property.
		IPFamily family = pa.getFamily() != null ? pa.getFamily() : getPreferredFamily();
		InetAddress[] all;
		try
		{
			all = InetAddress.getAllByName(pa.getHost());
		}
		catch (UnknownHostException e)
		{
			throw new JI_FlowException(JI_FlowException.UNKNOWN_HOST, pa.getHost());
		}
		List<InetAddress> v4 = new ArrayList<InetAddress>();
		List<InetAddress> v6 = new ArrayList<InetAddress>();
		for (InetAddress a : all)
		{
			// Addresses that are neither IPv4 nor IPv6 are dropped.
			if (a instanceof Inet4Address)
				v4.add(a);
			else if (a instanceof Inet6Address)
				v6.add(a);
		}
		List<InetAddress> ordered = new ArrayList<InetAddress>();
		// IPv4 gives v4 only, IPv6 gives v6 only, IPv4v6 gives v4 then v6, and IPv6v4 gives v6
		// then v4. Within each family the resolver's order is kept.
		if (family != IPFamily.IPv6)
			ordered.addAll(family == IPFamily.IPv6v4 ? v6 : v4);
		if (family != IPFamily.IPv4)
			ordered.addAll(family == IPFamily.IPv6v4 ? v4 : v6);
		// A host with addresses only in the excluded family, such as an IPv6-only host under IPv4,
		// gives NO_FAMILY rather than an empty list.
		if (ordered.isEmpty())
			throw new JI_FlowException(JI_FlowException.NO_FAMILY, pa.getHost());
		return ordered;
	}

	/**
	 * A parsed "host[-family][:port]".
	 */
	public static final class JI_ParsedAddress
	{
		private final String host;
		private final IPFamily family;
		private final Integer port;

		JI_ParsedAddress(String host, IPFamily family, Integer port)
		{
			this.host = host;
			this.family = family;
			this.port = port;
		}

		public String getHost()
		{
			return host;
		}

		/** The family named by the suffix, or null. */
		public IPFamily getFamily()
		{
			return family;
		}

		/** The port, or null when the text named none. */
		public Integer getPort()
		{
			return port;
		}

		/** The host with its family suffix, as the flows take it. */
		public String getQualifiedAddress()
		{
			if (family == null)
				return host;
			// The suffix is rebuilt from the family, so "my-host-6" comes back unchanged. The port
			// is never included.
			return host + "-" + SUFFIXES[family.ordinal()];
		}
	}
}
