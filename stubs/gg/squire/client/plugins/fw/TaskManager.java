// Plain stand-in for the host (the bot client), not the host: see README.
package gg.squire.client.plugins.fw;

import com.google.inject.Inject;
import com.google.inject.Injector;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import net.runelite.client.eventbus.EventBus;

/**
 * The host's task loop for one plug-in. It creates what the plug-in hands over through the plug-in's injector, one by
 * one: a task joins the loop (and the event bus where it asks to be registered), anything else is put on the event
 * bus. What cannot be created is reported once, with its cause, and left out.
 */
public class TaskManager
{
	private final Injector injector;
	private final EventBus eventBus;
	private final List<Task> tasks = new ArrayList<>();
	private final List<Object> subscribers = new ArrayList<>();
	private String currentTask = "";

	@Inject
	TaskManager(Injector injector, EventBus eventBus)
	{
		this.injector = injector;
		this.eventBus = eventBus;
	}

	public void submit(Class<?>... classes)
	{
		for (Class<?> type : classes)
		{
			Object created;
			try
			{
				created = injector.getInstance(type);
			}
			catch (RuntimeException | LinkageError e)
			{
				Throwable cause = e;
				while (cause.getCause() != null)
				{
					cause = cause.getCause();
				}
				System.out.println("not loaded: " + type.getSimpleName() + " (" + cause + ")");
				continue;
			}
			TaskDesc desc = type.getAnnotation(TaskDesc.class);
			if (created instanceof Task)
			{
				tasks.add((Task) created);
			}
			if (!(created instanceof Task) || desc != null && desc.register())
			{
				eventBus.register(created);
				subscribers.add(created);
			}
			System.out.println("loaded: " + (desc != null ? "task " + desc.name() : type.getSimpleName()));
		}
		tasks.sort(Comparator.comparingInt((Task t) -> -desc(t).priority()));
	}

	public void clear()
	{
		subscribers.forEach(eventBus::unregister);
		subscribers.clear();
		tasks.clear();
	}

	/**
	 * Runs the tasks from the highest priority down; a blocking task that acts ends the tick. A task that throws is
	 * reported on the event bus's log and has not acted.
	 */
	public void tick()
	{
		for (Task task : tasks)
		{
			boolean acted;
			try
			{
				acted = task.run();
			}
			catch (RuntimeException | LinkageError e)
			{
				eventBus.report("task " + desc(task).name(), e);
				continue;
			}
			if (acted)
			{
				currentTask = desc(task).name();
				if (desc(task).blocking())
				{
					return;
				}
			}
		}
	}

	/** The name of the task that acted last. */
	public String getCurrentTask()
	{
		return currentTask;
	}

	public List<Task> getTasks()
	{
		return tasks;
	}

	private static TaskDesc desc(Task task)
	{
		return task.getClass().getAnnotation(TaskDesc.class);
	}
}
