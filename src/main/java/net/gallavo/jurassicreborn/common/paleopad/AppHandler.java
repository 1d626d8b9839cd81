package net.gallavo.jurassicreborn.common.paleopad;

import java.util.List;

/**
 * The PaleoPad's apps, one of each for the whole game.
 */
public class AppHandler {
    public static final AppHandler INSTANCE = new AppHandler();

    public final App dinoPedia = new DinoPediaApp();
    public final App securityCameras = new SecurityCameraApp();
    public final App minimap = new MinimapApp();
    // In the order the PaleoPad lists them
    public final List<App> apps = List.of(dinoPedia, securityCameras, minimap);
}
