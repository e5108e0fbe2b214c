package com.mitavan.net;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/**
 * Buffered byte reading and writing on an open connection.
 */
public class JI_FlowBufferedHead
{
	private final Socket socket;
	private final InputStream in;
	private final OutputStream out;

	public JI_FlowBufferedHead(Socket socket) throws IOException
	{
		this.socket = socket;
		// Both streams are buffered, so writes reach the peer only on flush.
		this.in = new BufferedInputStream(socket.getInputStream());
		this.out = new BufferedOutputStream(socket.getOutputStream());
	}

	/** The next byte; the end of the stream is an EOFException. */
	public byte getByte() throws IOException
	{
		int b = in.read();
		// read gives -1 only at the end of the stream. That case becomes an exception, so every
		// value returned is a real byte.
		if (b < 0)
			throw new EOFException("Connection closed by peer");
		return (byte) b;
	}

	public void putByte(byte b) throws IOException
	{
		out.write(b);
	}

	public void flush() throws IOException
	{
		out.flush();
	}

	/** One line without its CR LF, or null at the end of the stream. */
	public String readLine() throws IOException
	{
		return readLine(in);
	}

	/** Reads one line a byte at a time, so that nothing past it is taken from the stream. */
	static String readLine(InputStream in) throws IOException
	{
		ByteArrayOutputStream line = new ByteArrayOutputStream();
		int b;
		// A bare LF also ends a line, and every CR is dropped, even one in the middle of a line.
		while ((b = in.read()) >= 0 && b != '\n')
		{
			if (b != '\r')
				line.write(b);
		}
		// Text cut off by the end of the stream is still returned as a last line, and only an
		// empty remainder gives null. For example, "abc" and then the end gives "abc", then null.
		if (b < 0 && line.size() == 0)
			return null;
		return line.toString(StandardCharsets.UTF_8);
	}

	public void close() throws IOException
	{
		socket.close();
	}
}
