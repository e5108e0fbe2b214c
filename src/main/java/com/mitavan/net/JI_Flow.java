package com.mitavan.net;

import java.io.IOException;

/**
 * Opens flows.
 */
public final class JI_Flow
{
	private JI_Flow()
	{
	}

	/** Opens the physical connection and puts a buffered head on it. */
	public static JI_FlowBufferedHead connectToServer(JI_FlowPhysical physical) throws IOException
	{
		// The head wraps the socket that open returns, so closing the head closes that socket.
		return new JI_FlowBufferedHead(physical.open());
	}
}
