// Stand-in for Minecraft's connection to the server: there is no server, so it prints a chat message and keeps it.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_634 {
	public final List<String> sent = new ArrayList<>();

	public void method_45729(String message) {
		sent.add(message);
		System.out.println("Chat sent: " + message);
	}
}
