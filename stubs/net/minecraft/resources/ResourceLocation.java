package net.minecraft.resources;

/** Stand-in for the game's ResourceLocation: a namespaced id such as minecraft:cow. */
public record ResourceLocation(String namespace, String path) {

    /**
     * Parses "namespace:path", the namespace minecraft when there is no ':'. Null when a part holds
     * a character outside a-z 0-9 _ . - (the path may also hold /).
     */
    public static ResourceLocation tryParse(String id) {
        int colon = id.indexOf(':');
        String namespace = colon < 0 ? "minecraft" : id.substring(0, colon);
        String path = id.substring(colon + 1);
        return namespace.matches("[a-z0-9_.-]*") && path.matches("[a-z0-9_./-]*") ? new ResourceLocation(namespace, path) : null;
    }

    @Override
    public String toString() {
        return namespace + ":" + path;
    }
}
