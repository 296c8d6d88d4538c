/*
 * Stand-in for Minecraft's namespaced identifier (not the real game).
 */
package net.minecraft.resources;

public record Identifier(String namespace, String path) {
    /**
     * Accepts any text, where the game rejects invalid characters.
     */
    public static Identifier fromNamespaceAndPath(String namespace, String path) {
        return new Identifier(namespace, path);
    }

    @Override
    public String toString() {
        return this.namespace + ":" + this.path;
    }
}
