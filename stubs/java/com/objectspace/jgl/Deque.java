/*
 * Stand-in for the Deque of the ObjectSpace JGL container library, which no registry here serves.
 * It holds only what SmEventQueue calls: pushBack, popFront and size.
 */
package com.objectspace.jgl;

/**
 * Unlike the JGL Deque, whose methods are synchronized, this one has no locking.
 */
public class Deque
{
	// ArrayDeque refuses null, and SmEventQueue pushes a null placeholder, so a LinkedList is used.
	private final java.util.LinkedList<Object> items = new java.util.LinkedList<Object>();

	public void pushBack(Object o)
	{
		items.addLast(o);
	}

	public Object popFront()
	{
		return items.removeFirst();
	}

	public int size()
	{
		return items.size();
	}
}
