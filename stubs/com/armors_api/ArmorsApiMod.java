// Stand-in of the armors_api mod: present in the mod list.
package com.armors_api;

import net.minecraftforge.fml.common.Mod;

@Mod("armors_api")
public class ArmorsApiMod {
}
