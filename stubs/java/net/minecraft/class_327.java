// Stand-in for Minecraft's TextRenderer: there is no renderer.
package net.minecraft;

public class class_327 {
}
