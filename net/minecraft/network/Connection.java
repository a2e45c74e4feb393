package net.minecraft.network;
public class Connection {}
