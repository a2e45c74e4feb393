// Stand-in host: a plain stand-in for Minecraft 1.21.1 / NeoForge 21.1, not the real game's code.
package com.mojang.authlib;

import java.util.UUID;

/** A player's account: id and name. */
public class GameProfile {
    private final UUID id;
    private final String name;

    public GameProfile(UUID id, String name) {
        this.id = id;
        this.name = name;
    }

    public UUID getId() { return id; }

    public String getName() { return name; }

    @Override
    public boolean equals(Object other) {
        return other instanceof GameProfile profile && profile.id.equals(id) && profile.name.equals(name);
    }

    @Override
    public int hashCode() { return id.hashCode() * 31 + name.hashCode(); }

    @Override
    public String toString() { return "GameProfile{id=" + id + ", name=" + name + "}"; }
}
