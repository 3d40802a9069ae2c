// Stand-in for Minecraft's Screen: keeps its widgets and renders them.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_437 {
	public final List<class_339> children = new ArrayList<>();
	protected final class_2561 field_22785;
	protected final class_327 field_22793 = new class_327();
	public int field_22789;
	public int field_22790;

	protected class_437(class_2561 title) {
		field_22785 = title;
	}

	// shown by the client: sized, its widgets cleared and built anew
	public void method_25423(class_310 client, int width, int height) {
		field_22789 = width;
		field_22790 = height;
		children.clear();
		method_25426();
	}

	protected void method_25426() {
	}

	protected <T extends class_339> T method_37063(T widget) {
		children.add(widget);
		return widget;
	}

	public void method_25419() {
		class_310.method_1551().method_1507(null);
	}

	public boolean method_25401(double mouseX, double mouseY, double amount) {
		return false;
	}

	/**
	 * This stub draws no background, while Minecraft's Screen fills the area behind its widgets.
	 */
	public void method_25420(class_332 context) {
	}

	public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
		for (class_339 widget : children) {
			widget.method_25394(context, mouseX, mouseY, delta);
		}
	}
}
