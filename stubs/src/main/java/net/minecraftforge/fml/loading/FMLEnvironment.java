// Stand-in for FML's FMLEnvironment: the physical side, CLIENT unless the host sets otherwise.
package net.minecraftforge.fml.loading;

import net.minecraftforge.api.distmarker.Dist;

public class FMLEnvironment {

    public static Dist dist = Dist.CLIENT;
}
