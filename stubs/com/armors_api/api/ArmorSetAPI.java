// Stand-in of armors_api's ArmorSetAPI: reads the set files in config/armors_api/*.json
// ({"id": ..., "armors_list": {"helmet": [...], "chestplate": [...], "leggings": [...], "boots": [...]}});
// an empty slot list means any item; a set is worn when every non-empty slot holds one of its items.
package com.armors_api.api;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.fml.loading.FMLPaths;
import net.minecraftforge.registries.ForgeRegistries;

public class ArmorSetAPI {
    private static final Map<String, EquipmentSlot> SLOTS = Map.of(
            "helmet", EquipmentSlot.HEAD, "chestplate", EquipmentSlot.CHEST,
            "leggings", EquipmentSlot.LEGS, "boots", EquipmentSlot.FEET);

    public static boolean isWearingSet(Player player, String setId) {
        Path dir = FMLPaths.CONFIGDIR.get().resolve("armors_api");
        if (!Files.isDirectory(dir)) return false;
        try (Stream<Path> files = Files.list(dir)) {
            for (Path file : files.filter(f -> f.toString().endsWith(".json")).toList()) {
                JsonObject set;
                try (Reader reader = Files.newBufferedReader(file)) {
                    set = JsonParser.parseReader(reader).getAsJsonObject();
                }
                if (setId.equals(set.get("id").getAsString())) return wears(player, set.getAsJsonObject("armors_list"));
            }
        } catch (IOException e) {
            return false;
        }
        return false;
    }

    private static boolean wears(Player player, JsonObject armors) {
        for (Map.Entry<String, EquipmentSlot> slot : SLOTS.entrySet()) {
            JsonArray allowed = armors.has(slot.getKey()) ? armors.getAsJsonArray(slot.getKey()) : new JsonArray();
            if (allowed.isEmpty()) continue;
            ResourceLocation worn = ForgeRegistries.ITEMS.getKey(player.m_6844_(slot.getValue()).m_41720_());
            List<String> ids = allowed.asList().stream().map(JsonElement::getAsString).toList();
            if (worn == null || !ids.contains(worn.toString())) return false;
        }
        return true;
    }
}
