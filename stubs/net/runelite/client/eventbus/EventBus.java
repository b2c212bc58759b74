// Plain stand-in for the host (the game client), not the host: see README.
package net.runelite.client.eventbus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import javax.inject.Singleton;

/**
 * Calls the @Subscribe methods (any visibility) of the registered objects for an event's class, highest priority
 * first. What a subscriber throws is reported, and the next subscriber is called.
 */
@Singleton
public class EventBus
{
	private final List<Object> subscribers = new ArrayList<>();
	/** The host's log of what a subscriber or a task threw: one line each, as printed. */
	public final List<String> reported = new ArrayList<>();

	public void register(Object subscriber)
	{
		subscribers.add(subscriber);
	}

	public void unregister(Object subscriber)
	{
		subscribers.remove(subscriber);
	}

	public void post(Object event)
	{
		List<Object[]> calls = new ArrayList<>();
		for (Object s : new ArrayList<>(subscribers))
		{
			for (Class<?> c = s.getClass(); c != Object.class; c = c.getSuperclass())
			{
				for (Method m : c.getDeclaredMethods())
				{
					Subscribe sub = m.getAnnotation(Subscribe.class);
					if (sub != null && m.getParameterCount() == 1 && m.getParameterTypes()[0] == event.getClass())
					{
						calls.add(new Object[]{s, m, sub.priority()});
					}
				}
			}
		}
		calls.sort(Comparator.comparing(call -> -(float) call[2]));
		for (Object[] call : calls)
		{
			Method m = (Method) call[1];
			m.setAccessible(true);
			try
			{
				m.invoke(call[0], event);
			}
			catch (IllegalAccessException e)
			{
				throw new IllegalStateException(e);
			}
			catch (InvocationTargetException e)
			{
				report(call[0].getClass().getSimpleName() + " on " + event.getClass().getSimpleName(), e.getCause());
			}
		}
	}

	/** Prints and keeps one line: who threw, its root cause, and the first frame of that cause outside the JDK. */
	public void report(String thrower, Throwable thrown)
	{
		Throwable cause = thrown;
		while (cause.getCause() != null)
		{
			cause = cause.getCause();
		}
		String line = "threw: " + thrower + ": " + cause;
		for (StackTraceElement frame : cause.getStackTrace())
		{
			if (!frame.getClassName().matches("(java|jdk|sun)\\..*"))
			{
				line += " at " + frame;
				break;
			}
		}
		System.out.println(line);
		reported.add(line);
	}
}
