package net.gallavo.jurassicreborn.common.paleopad;

import java.util.List;

/**
 * The PaleoPad's apps, one of each per side. On a host the server and its client share the game, so the
 * server's work for any player never overwrites what the client's screens show.
 */
public class AppHandler {
    // The server's apps, loaded with whichever player's data it is working on
    public static final AppHandler INSTANCE = new AppHandler();
    // The client's apps, holding what the server last sent this client
    public static final AppHandler CLIENT = new AppHandler();

    public final App dinoPedia = new DinoPediaApp();
    public final App securityCameras = new SecurityCameraApp();
    public final App minimap = new MinimapApp();
    // In the order the PaleoPad lists them
    public final List<App> apps = List.of(dinoPedia, securityCameras, minimap);
}
