// Plain stand-in for the host (the game client's API), not the host: see README.
package net.runelite.api.events;

import net.runelite.api.ChatMessageType;

public class ChatMessage
{
	private final ChatMessageType type;
	private final String message;

	public ChatMessage(ChatMessageType type, String message)
	{
		this.type = type;
		this.message = message;
	}

	public ChatMessageType getType() { return type; }
	public String getMessage() { return message; }

	/** The chat line as the chat box holds it. */
	public MessageNode getMessageNode() { return () -> message; }

	public interface MessageNode
	{
		String getValue();
	}
}
