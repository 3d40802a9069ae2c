// Stand-in for Minecraft's DrawContext: no renderer, so each thing drawn becomes a line of text in a frame.
package net.minecraft;

public class class_332 {
	private final StringBuilder frame = new StringBuilder();

	public void write(String text, int x, int y) {
		frame.append(x).append(',').append(y).append(' ').append(text).append('\n');
	}

	public void method_27534(class_327 textRenderer, class_2561 text, int centerX, int y, int color) {
		// The center is recorded as x and the color dropped; Minecraft draws the text centered
		// there.
		write(text.getString(), centerX, y);
	}

	@Override
	public String toString() {
		return frame.toString();
	}
}
