// Stand-in host: a plain stand-in for Minecraft 1.21.1 / NeoForge 21.1, not the real game's code.
package com.mojang.datafixers.types;

/** A data-fixer type; the stand-in has no data fixing, so nothing is ever made of it. */
public abstract class Type<A> {
}
