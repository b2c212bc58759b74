package squire.chambers.tasks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.inject.Guice;
import com.google.inject.Injector;
import gg.squire.client.plugins.fw.TaskManager;
import java.util.List;
import net.runelite.api.Client;
import net.runelite.client.game.ItemManager;
import net.unethicalite.client.Static;
import org.junit.jupiter.api.Test;

class EnableRunTaskTest
{
	private final Client world = new Client();

	private TaskManager loop()
	{
		Static.set(world, new ItemManager());
		Injector injector = Guice.createInjector(b -> b.bind(Client.class).toInstance(world));
		TaskManager manager = injector.getInstance(TaskManager.class);
		manager.submit(EnableRunTask.class);
		return manager;
	}

	@Test
	void turnsRunOnAtItsThresholdAndNotBelow()
	{
		TaskManager manager = loop();
		world.runEnergy = 3;
		manager.tick();
		assertFalse(world.runEnabled);

		world.runEnergy = 4;
		manager.tick();
		assertTrue(world.runEnabled);
		assertEquals(List.of("run on"), world.actionLog);
	}
}
