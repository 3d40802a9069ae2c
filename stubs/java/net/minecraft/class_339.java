// Stand-in for Minecraft's ClickableWidget: the base of buttons and text fields.
package net.minecraft;

public abstract class class_339 {
	public boolean field_22764 = true;
	int x;
	int y;
	private class_2561 message;

	/**
	 * Width and height are dropped; Minecraft's widget keeps them.
	 */
	public class_339(int x, int y, int width, int height, class_2561 message) {
		this.x = x;
		this.y = y;
		this.message = message;
	}

	public void method_46419(int y) {
		this.y = y;
	}

	public int method_46427() {
		return y;
	}

	public void method_25355(class_2561 message) {
		this.message = message;
	}

	public class_2561 method_25369() {
		return message;
	}

	// an invisible widget draws nothing
	public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
		if (field_22764) {
			method_48579(context, mouseX, mouseY, delta);
		}
	}

	protected abstract void method_48579(class_332 context, int mouseX, int mouseY, float delta);
}
