/*
 * Drives the mod end to end through the text-only game, with a MockWebServer answering the
 * translation requests at a URL set as a system property before the entrypoints load. Each test
 * feeds input lines with a tick after each, then checks the rendered frame text, the open screen's
 * widgets, the requests the server recorded, the clipboard or the chat messages sent. The client
 * singleton, the server and whatever the mod keeps are shared by all tests, so only the open
 * screen is reset between them.
 */
package org.norvirel.autotranslate.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.concurrent.TimeUnit;

import net.minecraft.class_310;
import net.minecraft.class_339;
import net.minecraft.class_4185;
import net.minecraft.client.main.Main;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class AutotranslateClientTest {
	/**
	 * Not final because translateFillsTheTranslationField shuts this server down and replaces it
	 * with a new one on the same port.
	 */
	static MockWebServer server = new MockWebServer();
	static final class_310 client = class_310.method_1551();

	@BeforeAll
	static void load() throws Exception {
		server.start();
		System.setProperty("autotranslate.url", server.url("/get").toString());
		Main.start();
	}

	@BeforeEach
	void closeScreen() {
		// Main.input only passes "key" lines to key bindings while no screen is open, so each test
		// starts with none.
		client.method_1507(null);
	}

	// each line as input, then a tick; the frame after them
	static String play(String... lines) {
		for (String line : lines) {
			Main.input(line);
			// Ticking runs the mod's tick listeners, which see the key presses, and the tasks
			// handed to execute before this tick.
			client.method_1574();
		}
		return Main.frame();
	}

	// ticks until the frame shows the text, for at most 5 seconds
	static String await(String text) throws InterruptedException {
		// 250 rounds of 20 ms give the 5 seconds; each round ticks so that results handed over
		// from another thread reach the screen.
		for (int i = 0; i < 250 && !Main.frame().contains(text); i++) {
			Thread.sleep(20);
			client.method_1574();
		}
		assertTrue(Main.frame().contains(text), Main.frame());
		return Main.frame();
	}

	static void answer(String text, int status) {
		// The text goes into the JSON unescaped, so it must hold no quote or backslash.
		server.enqueue(new MockResponse().setBody("{\"responseData\":{\"translatedText\":\"" + text + "\"},\"responseStatus\":" + status + "}"));
	}

	static String query(String name) throws InterruptedException {
		// Each call takes the next recorded request in order, so every request the mod sends has
		// to be taken before a later one can be checked.
		return server.takeRequest(5, TimeUnit.SECONDS).getRequestUrl().queryParameter(name);
	}

	/**
	 * The index is the position in the screen's children, so it follows the order in which the
	 * screen added its widgets.
	 */
	static void press(int widget, int times) {
		for (int i = 0; i < times; i++) {
			((class_4185) client.field_1755.children.get(widget)).method_25306();
		}
	}

	@Test
	void f8OpensTranslationScreen() {
		assertEquals("No screen is open\n", play("key 298"));
		assertTrue(play("key 297").contains("Translation Screen"));
	}

	@Test
	void historyKeepsNewestFiftyAndScrolls() {
		for (int i = 0; i < 50; i++) {
			play("chat m" + i);
		}
		// The empty chat line leaves no entry, and of the 51 non-empty messages the newest fifty
		// stay: index 0 is the 45-x message cut to 37 x plus "...", index 49 is m1, and m0 is
		// gone.
		String frame = play("chat " + "x".repeat(45), "chat ", "key 297", "click Message History");
		List<class_339> buttons = client.field_1755.children;
		assertEquals(51, buttons.size());
		assertEquals("x".repeat(37) + "...", buttons.get(0).method_25369().getString());
		assertEquals("m1", buttons.get(49).method_25369().getString());
		// The first view shows the x message and m49 down to m43, eight rows; one scroll step
		// drops the x message and shows m42.
		assertTrue(frame.contains("[m43]") && !frame.contains("[m42]"));
		frame = play("scroll 1");
		assertTrue(frame.contains("[m42]") && !frame.contains("[xxx"));
		// Scrolling far past either end stops at the last or the first row.
		assertTrue(play("scroll 100").contains("[m1]"));
		assertTrue(play("scroll -100").contains("[xxx"));
		assertEquals("No screen is open\n", play("click Close"));
	}

	@Test
	void languagesCycleAndCarryOver() throws Exception {
		play("key 297");
		press(1, 1);
		press(3, 11);
		answer("Hi", 200);
		// Escape closes the screen and 297 reopens it, so the chosen languages must outlast the
		// screen; the answer was queued first because the server replies in order.
		String frame = play("key 256", "key 297", "type Hi", "click Translate");
		assertTrue(frame.contains("13,100 [Español]") && frame.contains("13,140 [English]"));
		assertEquals("es|en", query("langpair"));
		// These run after the checks, bringing each language button to twelve presses in all.
		press(1, 11);
		press(3, 1);
	}

	@Test
	void translateFillsTheTranslationField() throws Exception {
		String translation = "Buenos días a todos en este mundo entero";
		answer(translation, 200);
		// The first click has an empty field and sends nothing, or the next query would return an
		// empty q.
		play("key 297", "click Translate", "type Good morning", "click Translate");
		assertEquals("Good morning", query("q"));
		await("|" + translation + "|");
		answer("No", 403);
		play("click Translate");
		query("q");
		Thread.sleep(300);
		// After the 403 reply is taken and left time to arrive, the field still holds the earlier
		// translation.
		assertTrue(play("").contains("|" + translation + "|"));
		int port = server.getPort();
		server.shutdown();
		play("click Translate");
		// With the server down the connection fails and the field shows this message.
		await("|Could not connect to translation server. Server might be unavailable.|");
		server = new MockWebServer();
		// The same port is reused because the URL property was fixed when the mod loaded.
		server.start(port);
	}

	@Test
	void copyAndSendToChatPassTheTranslationOn() throws Exception {
		List<String> sent = client.field_1724.field_3944.sent;
		// A preset clipboard shows whether Copy wrote; with no translation yet, neither button
		// changes the clipboard or sends chat.
		client.field_1774.method_1455("none");
		play("key 297", "click Copy", "click Send to Chat");
		assertEquals("none", client.field_1774.method_1460());
		assertEquals(List.of(), sent);
		answer("Hola", 200);
		play("type Hello", "click Translate");
		await("|Hola|");
		play("click Copy", "click Send to Chat");
		assertEquals("Hola", client.field_1774.method_1460());
		assertEquals(List.of("Hola"), sent);
	}

	@Test
	void historyMessageClickTranslatesIt() throws Exception {
		answer("Hola a todos", 200);
		play("chat Hello all", "key 297", "click Message History", "click Hello all");
		assertEquals("Hello all", query("q"));
		// The clicked message fills the input field as well as being translated.
		assertTrue(await("|Hola a todos|").contains("|Hello all|"));
	}

	@Test
	void dataGeneratorCreatesOnePack() throws Exception {
		assertEquals(1, Main.generate().packs.size());
	}
}
