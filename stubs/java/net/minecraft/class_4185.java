// Stand-in for Minecraft's ButtonWidget: a press runs its action; here the button is its own builder.
package net.minecraft;

public class class_4185 extends class_339 {
	// narration is not modelled
	protected static final Object field_40754 = null;
	private final class_4241 onPress;

	protected class_4185(int x, int y, int width, int height, class_2561 message, class_4241 onPress, Object narrationSupplier) {
		super(x, y, width, height, message);
		this.onPress = onPress;
	}

	public static class_4185 method_46430(class_2561 message, class_4241 onPress) {
		return new class_4185(0, 0, 150, 20, message, onPress, field_40754);
	}

	/**
	 * Width and height are ignored; Minecraft's builder sets them.
	 */
	public class_4185 method_46434(int x, int y, int width, int height) {
		this.x = x;
		this.y = y;
		return this;
	}

	public class_4185 method_46431() {
		return this;
	}

	public void method_25306() {
		onPress.onPress(this);
	}

	public void method_48579(class_332 context, int mouseX, int mouseY, float delta) {
		context.write("[" + method_25369().getString() + "]", x, y);
	}

	public interface class_4241 {
		void onPress(class_4185 button);
	}
}
