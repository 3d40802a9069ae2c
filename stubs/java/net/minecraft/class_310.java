// Stand-in for Minecraft's game client: shows screens and runs handed tasks on its own thread, at its ticks.
package net.minecraft;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;

public class class_310 {
	private static final class_310 INSTANCE = new class_310();
	private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
	public final class_309 field_1774 = new class_309();
	public class_746 field_1724 = new class_746();
	public class_437 field_1755;

	public static class_310 method_1551() {
		return INSTANCE;
	}

	public void method_1507(class_437 screen) {
		field_1755 = screen;
		if (screen != null) {
			// The size is fixed at 427 by 240; Minecraft passes the window's scaled size.
			screen.method_25423(this, 427, 240);
		}
	}

	public void execute(Runnable task) {
		tasks.add(task);
	}

	// one tick: the tick listeners, then the tasks handed in before it
	public void method_1574() {
		ClientTickEvents.END_CLIENT_TICK.listeners.forEach(listener -> listener.onEndTick(this));
		for (int n = tasks.size(); n > 0; n--) {
			tasks.poll().run();
		}
	}
}
