// Stand-in for the game's launcher with Fabric Loader: loads the mod's entrypoints and runs a text-only game.
package net.minecraft.client.main;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.message.v1.ClientReceiveMessageEvents;
import net.fabricmc.fabric.api.datagen.v1.DataGeneratorEntrypoint;
import net.fabricmc.fabric.api.datagen.v1.FabricDataGenerator;
import net.minecraft.class_2561;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_342;
import net.minecraft.class_4185;
import net.minecraft.class_437;

public class Main {
	public static void main(String[] args) throws Exception {
		if (args.length > 0 && args[0].equals("datagen")) {
			System.out.println("Data generation created " + generate().packs.size() + " pack(s)");
			return;
		}
		start();
		class_310 client = class_310.method_1551();
		// the player's and the server's lines, one a tick
		BlockingQueue<String> lines = new LinkedBlockingQueue<>();
		new Thread(() -> {
			new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8)).lines().forEach(lines::add);
			lines.add("quit");
		}).start();
		String last = "";
		for (String line = ""; !line.equals("quit"); Thread.sleep(50)) {
			client.method_1574();
			line = lines.isEmpty() ? "" : lines.poll();
			input(line);
			String frame = frame();
			if (!frame.equals(last)) {
				System.out.print("\n" + frame);
				last = frame;
			}
		}
		System.exit(0);
	}

	// creates the entrypoints of one kind that fabric.mod.json lists
	private static <T> List<T> entrypoints(String kind, Class<T> type) throws Exception {
		List<T> created = new ArrayList<>();
		try (InputStreamReader json = new InputStreamReader(Main.class.getResourceAsStream("/fabric.mod.json"), StandardCharsets.UTF_8)) {
			for (JsonElement name : JsonParser.parseReader(json).getAsJsonObject().getAsJsonObject("entrypoints").getAsJsonArray(kind)) {
				// Only plain class names are created here, through their no-argument constructors;
				// Fabric Loader also accepts other entry forms, such as objects naming a language
				// adapter.
				created.add(type.cast(Class.forName(name.getAsString()).getDeclaredConstructor().newInstance()));
			}
		}
		return created;
	}

	public static void start() throws Exception {
		entrypoints("main", ModInitializer.class).forEach(ModInitializer::onInitialize);
		entrypoints("client", ClientModInitializer.class).forEach(ClientModInitializer::onInitializeClient);
	}

	public static FabricDataGenerator generate() throws Exception {
		FabricDataGenerator generator = new FabricDataGenerator();
		entrypoints("fabric-datagen", DataGeneratorEntrypoint.class).forEach(entrypoint -> entrypoint.onInitializeDataGenerator(generator));
		return generator;
	}

	public static String frame() {
		class_437 screen = class_310.method_1551().field_1755;
		if (screen == null) {
			return "No screen is open\n";
		}
		class_332 context = new class_332();
		screen.method_25394(context, 0, 0, 0);
		return context.toString();
	}

	// one input line; an unknown one does nothing
	public static void input(String line) {
		String[] words = line.split(" ", 2);
		String arg = words.length > 1 ? words[1] : "";
		class_437 screen = class_310.method_1551().field_1755;
		if (words[0].equals("chat")) {
			ClientReceiveMessageEvents.GAME.listeners.forEach(listener -> listener.onReceiveGameMessage(class_2561.method_43470(arg), false));
		} else if (words[0].equals("key") && screen == null) {
			class_304.method_1420(Integer.parseInt(arg));
		} else if (screen == null) {
			return;
		} else if (words[0].equals("key") && arg.equals("256")) {
			// Escape is the only key an open screen gets here; other keys reach none of its
			// widgets, while Minecraft hands every key to the screen's key handler.
			screen.method_25419();
		} else if (words[0].equals("scroll")) {
			screen.method_25401(0, 0, Double.parseDouble(arg));
		} else {
			for (class_339 widget : screen.children) {
				if (words[0].equals("type") && widget instanceof class_342 field && field.editable) {
					field.method_1867(arg);
					return;
				}
				if (words[0].equals("click") && widget instanceof class_4185 button && button.field_22764
						&& button.method_25369().getString().equals(arg)) {
					button.method_25306();
					return;
				}
			}
		}
	}
}
