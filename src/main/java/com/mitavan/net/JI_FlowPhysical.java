package com.mitavan.net;

import java.io.IOException;
import java.net.Socket;

/**
 * A physical connection that a JI_FlowBufferedHead is built on.
 */
public abstract class JI_FlowPhysical
{
	/** Opens the connection. */
	protected abstract Socket open() throws IOException;
}
