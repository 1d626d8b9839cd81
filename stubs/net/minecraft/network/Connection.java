// Stand-in for Minecraft's Connection: the link to a remote side; the stand-in host keeps both sides in one process.
package net.minecraft.network;

public class Connection {
}
