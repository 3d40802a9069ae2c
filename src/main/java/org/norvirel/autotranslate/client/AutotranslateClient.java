/*
 * Adds a client-side translator: every game chat message goes into a capped newest-first history,
 * and a key press opens a screen that sends text to a web translation service and shows, copies or
 * sends the result to chat. The history screen lists past messages as buttons, and clicking one
 * opens the translation screen with that message filled in and translated. Static fields carry the
 * chosen language pair between screen instances, so each new screen starts on the last pair used.
 * Requests run asynchronously on OkHttp threads, and results and errors are handed back to the
 * client thread before they touch a widget.
 */
package org.norvirel.autotranslate.client;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.message.v1.ClientReceiveMessageEvents;
import net.minecraft.class_2561;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_3675;
import net.minecraft.class_4185;
import net.minecraft.class_437;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.jetbrains.annotations.NotNull;

@Environment(EnvType.CLIENT)
public class AutotranslateClient implements ClientModInitializer {
	private static class_304 translateKey;
	private static String lastChatMessage = "";
	/**
	 * One shared client serves every translation request, with 30-second connect, read and write
	 * timeouts.
	 */
	private static final OkHttpClient httpClient = new OkHttpClient.Builder()
		    .connectTimeout(30, TimeUnit.SECONDS)
		    .readTimeout(30, TimeUnit.SECONDS)
		    .writeTimeout(30, TimeUnit.SECONDS)
		    .build();
	/**
	 * Read once at class load, so the endpoint can be overridden with the autotranslate.url system
	 * property before startup.
	 */
	private static final String TRANSLATE_URL = System.getProperty("autotranslate.url", "https://api.mymemory.translated.net/get");
	private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
	/**
	 * LANGUAGES and LANGUAGE_NAMES are parallel arrays, so an index selects both a language code
	 * and its button label.
	 */
	private static final String[] LANGUAGES = {"ru", "en", "es", "fr", "de", "it", "pt", "pl", "uk", "ja", "zh", "ko"};
	private static final String[] LANGUAGE_NAMES = {"Русский", "English", "Español", "Français", "Deutsch", "Italiano", "Português", "Polski", "Українська", "日本語", "中文", "한국어"};
	/**
	 * Newest message sits at index 0, and the list holds at most MAX_HISTORY_SIZE entries.
	 */
	private static List<String> messageHistory = new ArrayList<>();
	private static final int MAX_HISTORY_SIZE = 50;
	/**
	 * These four statics are shared by all screens, and the code keeps each code equal to
	 * LANGUAGES at its index, so the default index 1 gives en and index 2 gives es.
	 */
	private static String lastSourceLang = "en";
	private static String lastTargetLang = "es";
	private static int lastSourceLangIndex = 1;
	private static int lastTargetLangIndex = 2;


	@Override
	public void onInitializeClient() {
		// Key code 297 is F8
		translateKey = KeyBindingHelper.registerKeyBinding(new class_304(
				"key.autotranslate.translate",
				class_3675.class_307.field_1668,
				297,
				"category.autotranslate.main"
		));

		// Each game message is recorded as a plain string whatever the overlay flag is.
		ClientReceiveMessageEvents.GAME.register((message, overlay) -> 
			addMessageToHistory(message.getString()));

		ClientTickEvents.END_CLIENT_TICK.register(client -> {
			// The loop repeats while method_1436 reports true, opening a fresh translation screen
			// each pass.
			while (translateKey.method_1436()) {
				client.method_1507(new TranslationScreen());
			}
		});
	}
	
	/**
	 * Null and empty strings are ignored and duplicates are kept. Adding a 51st message makes the
	 * size 51, so index 50, the oldest entry, is removed.
	 */
	private static void addMessageToHistory(String message) {
		if (message != null && !message.isEmpty()) {
			lastChatMessage = message;
			messageHistory.add(0, message);
			if (messageHistory.size() > MAX_HISTORY_SIZE) {
				messageHistory.remove(messageHistory.size() - 1);
			}
		}
	}

	@Environment(EnvType.CLIENT)
	private static class MessageHistoryScreen extends class_437 {
		private final List<MessageButton> messageButtons = new ArrayList<>();
		private double scrollAmount = 0;
		private static final int BUTTON_HEIGHT = 20;
		
		protected MessageHistoryScreen() {
			super(class_2561.method_43470("Message History"));
		}
		
		@Override
		protected void method_25426() {
			super.method_25426();
			// Clearing first keeps a repeated init from leaving stale buttons in the list
			// alongside the new ones.
			messageButtons.clear();
			
			for (int i = 0; i < messageHistory.size(); i++) {
				String message = messageHistory.get(i);
				// Entries are 22 pixels apart starting at y 40, so entry 3 sits at 106. Text
				// longer than 40 characters is cut to 37 plus "...", which stays within 40
				// characters.
				MessageButton button = new MessageButton(this.field_22789 / 2 - 150, 40 + i * (BUTTON_HEIGHT + 2), 
					300, BUTTON_HEIGHT, class_2561.method_43470(message.length() > 40 ? message.substring(0, 37) + "..." : message), 
					message);
				messageButtons.add(button);
				method_37063(button);
			}
			
			method_37063(class_4185.method_46430(class_2561.method_43470("Close"), button -> method_25419())
				.method_46434(this.field_22789 / 2 - 50, this.field_22790 - 30, 100, 20)
				.method_46431());
		}
		
		public boolean method_25401(double mouseX, double mouseY, double amount) {
			// Each wheel step moves 20 pixels, clamped between 0 and size times 22 minus screen
			// height plus 100. For example, 50 entries on a 480-pixel screen give 1100 - 480 + 100
			// = 720.
			scrollAmount = Math.max(0, Math.min(scrollAmount + (amount * 20), 
				Math.max(0, messageButtons.size() * (BUTTON_HEIGHT + 2) - this.field_22790 + 100)));
			return true;
		}
		
		@Override
		public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
			this.method_25420(context);
			context.method_27534(this.field_22793, this.field_22785, this.field_22789 / 2, 20, 0xFFFFFF);
			
			for (MessageButton button : messageButtons) {
				// Positions are recomputed every frame from the list index and the current scroll
				// offset, so scrolling needs no other bookkeeping.
				button.method_46419((int) (40 + messageButtons.indexOf(button) * (BUTTON_HEIGHT + 2) - scrollAmount));
				// A button is marked visible only while its y lies between 30 and height minus 40,
				// which keeps it clear of the title and the Close button.
				button.field_22764 = button.method_46427() >= 30 && button.method_46427() <= this.field_22790 - 40;
			}
			
			super.method_25394(context, mouseX, mouseY, delta);
		}
		
		@Environment(EnvType.CLIENT)
		private class MessageButton extends class_4185 {
			private final String fullMessage;
			
			public MessageButton(int x, int y, int width, int height, class_2561 message, String fullMessage) {
				super(x, y, width, height, message, button -> {
					TranslationScreen screen = new TranslationScreen();
					class_310.method_1551().method_1507(screen);
					// The fill-in is posted as a task so it runs after the screen switch has
					// initialised the new screen. The null check skips it if messageField was
					// never created.
					class_310.method_1551().execute(() -> {
						if (screen.messageField != null) {
							screen.messageField.method_1852(fullMessage);
							// Translates with the new screen's pair, which it took from the static
							// last-used values.
							screen.translateText(fullMessage, screen.selectedSourceLang, screen.selectedTargetLang);
						}
					});
				}, field_40754);
				this.fullMessage = fullMessage;
			}
			
			@Override
			public void method_48579(class_332 context, int mouseX, int mouseY, float delta) {
				// Hidden buttons are not drawn.
				if (this.field_22764) {
					super.method_48579(context, mouseX, mouseY, delta);
				}
			}
		}
	}

	@Environment(EnvType.CLIENT)
	private static class TranslationScreen extends class_437 {
		private class_342 messageField;
		private class_342 translatedField;
		/**
		 * Starts from the static last-used pair, so a new screen repeats the previous choice.
		 */
		private String selectedSourceLang = lastSourceLang;
		private String selectedTargetLang = lastTargetLang;
		private int sourceLangIndex = lastSourceLangIndex;
		private int targetLangIndex = lastTargetLangIndex;
		
		protected TranslationScreen() {
			this("");
		}
		
		protected TranslationScreen(String initialMessage) {
			super(class_2561.method_43470("Translation Screen"));
		}

		@Override
		protected void method_25426() {
			super.method_25426();

			// Кнопка истории сообщений
			method_37063(class_4185.method_46430(class_2561.method_43470("Message History"), button -> {
				// Saves the current pair before leaving, so a screen opened from a history entry
				// uses the same languages.
				lastSourceLang = selectedSourceLang;
				lastTargetLang = selectedTargetLang;
				lastSourceLangIndex = sourceLangIndex;
				lastTargetLangIndex = targetLangIndex;
				class_310.method_1551().method_1507(new MessageHistoryScreen());
			})
					.method_46434(this.field_22789 / 2 - 100, this.field_22790 / 2 - 80, 200, 20)
					.method_46431());

			// Кнопка исходного языка
			method_37063(class_4185.method_46430(class_2561.method_43470(LANGUAGE_NAMES[sourceLangIndex]), button -> {
						// Cycles through all 12 languages and wraps from index 11 back to 0. The
						// static copies are updated at once, so the choice survives closing the
						// screen.
						sourceLangIndex = (sourceLangIndex + 1) % LANGUAGES.length;
						selectedSourceLang = LANGUAGES[sourceLangIndex];
						lastSourceLang = selectedSourceLang;
						lastSourceLangIndex = sourceLangIndex;
						button.method_25355(class_2561.method_43470(LANGUAGE_NAMES[sourceLangIndex]));
					})
					.method_46434(this.field_22789 / 2 - 200, this.field_22790 / 2 - 20, 70, 20)
					.method_46431());

			// Поле ввода исходного текста
			messageField = new class_342(
					this.field_22793,
					this.field_22789 / 2 - 100,
					this.field_22790 / 2 - 20,
					200,
					20,
					class_2561.method_43470("Enter text")
			);
			messageField.method_1880(450);
			method_37063(messageField);

			// Кнопка целевого языка
			method_37063(class_4185.method_46430(class_2561.method_43470(LANGUAGE_NAMES[targetLangIndex]), button -> {
						targetLangIndex = (targetLangIndex + 1) % LANGUAGES.length;
						selectedTargetLang = LANGUAGES[targetLangIndex];
						lastTargetLang = selectedTargetLang;
						lastTargetLangIndex = targetLangIndex;
						button.method_25355(class_2561.method_43470(LANGUAGE_NAMES[targetLangIndex]));
					})
					.method_46434(this.field_22789 / 2 - 200, this.field_22790 / 2 + 20, 70, 20)
					.method_46431());

			// Поле перевода
			translatedField = new class_342(
					this.field_22793,
					this.field_22789 / 2 - 100,
					this.field_22790 / 2 + 20,
					200,
					20,
					class_2561.method_43470("Translation will appear here")
			);
			translatedField.method_1880(450);
			translatedField.method_1888(false);
			method_37063(translatedField);

			// Кнопка перевода
			method_37063(class_4185.method_46430(class_2561.method_43470("Translate"), button -> {
						String text = messageField.method_1882();
						// Empty input sends no request.
						if (!text.isEmpty()) {
							translateText(text, selectedSourceLang, selectedTargetLang);
						}
					})
					.method_46434(this.field_22789 / 2 - 50, this.field_22790 / 2 + 50, 100, 20)
					.method_46431());

			// Кнопка копирования
			method_37063(class_4185.method_46430(class_2561.method_43470("Copy"), button -> {
						String translatedText = translatedField.method_1882();
						// Empty text is ignored, so a blank field never replaces clipboard
						// contents.
						if (!translatedText.isEmpty()) {
							class_310.method_1551().field_1774.method_1455(translatedText);
						}
					})
					.method_46434(this.field_22789 / 2 - 50, this.field_22790 / 2 + 80, 100, 20)
					.method_46431());

			// Кнопка отправки в чат
			method_37063(class_4185.method_46430(class_2561.method_43470("Send to Chat"), button -> {
						String translatedText = translatedField.method_1882();
						if (!translatedText.isEmpty()) {
							class_310 client = class_310.method_1551();
							// Skips sending when field_1724 is null, because the chained field
							// access would otherwise throw.
							if (client.field_1724 != null) {
								client.field_1724.field_3944.method_45729(translatedText);
							}
						}
					})
					.method_46434(this.field_22789 / 2 - 50, this.field_22790 / 2 + 110, 100, 20)
					.method_46431());

		}

		private void translateText(String text, String fromLang, String toLang) {
			// The text is URL-encoded as UTF-8, and the pair is appended as source|target, for
			// example en|es.
			String encodedText = URLEncoder.encode(text, StandardCharsets.UTF_8);
			String url = TRANSLATE_URL + "?q=" + encodedText +
					"&langpair=" + fromLang + "|" + toLang;
			Request request = new Request.Builder()
					.url(url)
					.get()
					.build();

			// enqueue returns at once, and the callback runs later on an OkHttp thread, not the
			// client thread.
			httpClient.newCall(request).enqueue(new Callback() {
				@Override
				public void onFailure(@NotNull Call call, @NotNull IOException e) {
					handleTranslationError(e);
				}

				@Override
				public void onResponse(@NotNull Call call, @NotNull Response response) throws IOException {
					// Only a successful HTTP response with a responseStatus of 200 writes to the
					// translated field.
					if (response.isSuccessful() && response.body() != null) {
						String responseBody = response.body().string();
						JsonObject jsonResponse = JsonParser.parseString(responseBody).getAsJsonObject();

						if (jsonResponse.has("responseStatus") &&
								jsonResponse.get("responseStatus").getAsInt() == 200) {
							String translatedText = jsonResponse.get("responseData")
									.getAsJsonObject()
									.get("translatedText")
									.getAsString();

							// Widget changes are posted to the client thread, since this callback
							// runs off it.
							class_310.method_1551().execute(() -> {
								translatedField.method_1852(translatedText);
							});
						}
					}
				}
			});
		}

		private void handleTranslationError(IOException e) {
			String errorMessage;
			// The three known network failures get fixed hints. Any other IOException shows its
			// own message after a "Translation error:" prefix.
			if (e instanceof SocketTimeoutException) {
				errorMessage = "Translation server timeout. Please try again later.";
			} else if (e instanceof UnknownHostException) {
				errorMessage = "Could not find translation server. Check your internet connection.";
			} else if (e instanceof ConnectException) {
				errorMessage = "Could not connect to translation server. Server might be unavailable.";
			} else {
				errorMessage = "Translation error: " + e.getMessage();
			}

			class_310.method_1551().execute(() -> {
				translatedField.method_1852(errorMessage);
			});
		}

		@Override
		public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
			// The title is drawn after the widgets, so it stays on top of them.
			this.method_25420(context);
			super.method_25394(context, mouseX, mouseY, delta);
			context.method_27534(this.field_22793, this.field_22785, this.field_22789 / 2, 20, 0xFFFFFF);
		}
	}
}
