// Stand-in for Minecraft's TextFieldWidget: holds text up to its maximum length.
package net.minecraft;

public class class_342 extends class_339 {
	public boolean editable = true;
	private int maxLength = 32;
	private String text = "";

	public class_342(class_327 textRenderer, int x, int y, int width, int height, class_2561 text) {
		super(x, y, width, height, text);
	}

	public void method_1880(int maxLength) {
		this.maxLength = maxLength;
		method_1852(text);
	}

	public void method_1888(boolean editable) {
		this.editable = editable;
	}

	public String method_1882() {
		return text;
	}

	public void method_1852(String text) {
		// There is no text predicate or change listener here, unlike Minecraft's field.
		this.text = text.length() > maxLength ? text.substring(0, maxLength) : text;
	}

	// typing: the text goes in at the end
	public void method_1867(String text) {
		method_1852(this.text + text);
	}

	protected void method_48579(class_332 context, int mouseX, int mouseY, float delta) {
		context.write("|" + text + "|", x, y);
	}
}
