// Stand-in for FML's FMLEnvironment: the side and whether this is a production game.
package net.neoforged.fml.loading;

import net.neoforged.api.distmarker.Dist;

public class FMLEnvironment {
    public static Dist dist;
    public static boolean production = !Boolean.getBoolean("neoforge.development");
}
