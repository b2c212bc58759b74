// Plain stand-in for the host (the game client), not the host: see README.
package net.runelite.client.config;

import java.lang.invoke.MethodHandles;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;
import javax.inject.Singleton;

/** Answers a config interface by a proxy: the value that a run or a test set for a member, else its default. */
@Singleton
public class ConfigManager
{
	private final Map<String, Object> values = new HashMap<>();

	public void setConfiguration(String key, Object value)
	{
		values.put(key, value);
	}

	@SuppressWarnings("unchecked")
	public <T extends Config> T getConfig(Class<T> type)
	{
		return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) ->
		{
			if (values.containsKey(method.getName()))
			{
				return values.get(method.getName());
			}
			if (method.isDefault())
			{
				return MethodHandles.privateLookupIn(type, MethodHandles.lookup()).unreflectSpecial(method, type)
					.bindTo(proxy).invokeWithArguments(args == null ? new Object[0] : args);
			}
			if (method.getDeclaringClass() == Object.class)
			{
				return method.getName().equals("toString") ? type.getSimpleName() : method.getName().equals("hashCode") ? System.identityHashCode(proxy) : proxy == args[0];
			}
			return null;
		});
	}
}
