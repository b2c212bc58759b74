/*
 * Checks the run threshold: with run energy at 3 a tick logs no "run on", while at 4 it does and
 * leaves run enabled.
 */
package squire.chambers.tasks;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class EnableRunTaskTest
{
	@Test
	void turnsRunOnAtItsThresholdAndNotBelow() throws Exception
	{
		Raid raid = new Raid().outside().start();
		raid.world.runEnergy = 3;
		assertFalse(raid.tick().contains("run on"));

		raid.world.runEnergy = 4;
		assertTrue(raid.tick().contains("run on"));
		assertTrue(raid.world.runEnabled);
	}
}
