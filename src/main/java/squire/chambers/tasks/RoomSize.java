/*
 * Five room sizes, declared from smallest to largest in ordinal order.
 */
package squire.chambers.tasks;

public enum RoomSize
{
	TINY,
	SMALL,
	MEDIUM,
	LARGE,
	MASSIVE
}
