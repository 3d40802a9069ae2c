// Stand-in for Minecraft's keyboard: there is no system clipboard, so it prints the text and keeps it.
package net.minecraft;

public class class_309 {
	private String clipboard = "";

	public void method_1455(String clipboard) {
		this.clipboard = clipboard;
		System.out.println("Clipboard: " + clipboard);
	}

	public String method_1460() {
		return clipboard;
	}
}
