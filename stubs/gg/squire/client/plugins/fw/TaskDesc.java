// Plain stand-in for the host (the game client), not the host: see README.
package gg.squire.client.plugins.fw;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface TaskDesc
{
	String name();

	int priority() default 0;

	/** Whether run() returning true ends the tick. */
	boolean blocking() default false;

	/** Whether the task is on the event bus too. */
	boolean register() default false;
}
