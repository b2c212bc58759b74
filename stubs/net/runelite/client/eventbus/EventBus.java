// Plain stand-in for the host (the game client), not the host: see README.
package net.runelite.client.eventbus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import javax.inject.Singleton;

/** Calls the @Subscribe methods (any visibility) of the registered objects for an event's class, highest priority first. */
@Singleton
public class EventBus
{
	private final List<Object> subscribers = new ArrayList<>();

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
				throw e.getCause() instanceof RuntimeException ? (RuntimeException) e.getCause() : new IllegalStateException(e.getCause());
			}
		}
	}
}
