// Stand-in of Minecraft's LivingEntity: effects with durations, attributes, health, hands and armour.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.MobEffectEvent;

public abstract class LivingEntity extends Entity {
    private final Map<MobEffect, MobEffectInstance> effects = new LinkedHashMap<>();
    private final Map<Attribute, AttributeInstance> attributes;
    private final Map<EquipmentSlot, ItemStack> items = new EnumMap<>(EquipmentSlot.class);
    private float health;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        attributes = DefaultAttributes.m_135872_(type).createInstances();
        health = m_21233_();
    }

    /** createLivingAttributes */
    public static AttributeSupplier.Builder m_21183_() {
        return new AttributeSupplier.Builder().m_22266_(Attributes.f_22276_).m_22266_(Attributes.f_22279_);
    }

    /** hasEffect */
    public boolean m_21023_(MobEffect effect) { return effects.containsKey(effect); }

    /** getEffect */
    @Nullable
    public MobEffectInstance m_21124_(MobEffect effect) { return effects.get(effect); }

    /** addEffect: a stronger or longer instance replaces the current one. */
    public boolean m_7292_(MobEffectInstance instance) {
        MobEffectInstance current = effects.get(instance.m_19544_());
        // No Forge Applicable or Added event is posted, and a weaker or shorter instance is
        // dropped outright, whereas Minecraft's update can keep it as a hidden effect that resumes
        // later.
        if (current != null && (instance.m_19564_() < current.m_19564_()
                || (instance.m_19564_() == current.m_19564_() && instance.m_19557_() <= current.m_19557_()))) {
            return false;
        }
        effects.put(instance.m_19544_(), instance);
        return true;
    }

    /** removeEffect: Forge posts MobEffectEvent.Remove first. */
    public boolean m_21195_(MobEffect effect) {
        // The Remove event is skipped when the effect is absent; Minecraft with Forge posts it
        // before checking.
        if (!effects.containsKey(effect)) return false;
        if (MinecraftForge.EVENT_BUS.post(new MobEffectEvent.Remove(this, effect))) return false;
        return effects.remove(effect) != null;
    }

    /** tickEffects: an effect that runs out posts MobEffectEvent.Expired and is removed. */
    public void tickEffects() {
        for (MobEffectInstance instance : new ArrayList<>(effects.values())) {
            if (!instance.tickDown()) {
                MinecraftForge.EVENT_BUS.post(new MobEffectEvent.Expired(this, instance));
                effects.remove(instance.m_19544_(), instance);
            }
        }
    }

    /** getAttribute */
    @Nullable
    public AttributeInstance m_21051_(Attribute attribute) { return attributes.get(attribute); }

    /** getAttributeValue */
    public double m_21133_(Attribute attribute) { return attributes.get(attribute).m_22135_(); }

    /** getMaxHealth */
    public float m_21233_() { return (float) m_21133_(Attributes.f_22276_); }

    /** getHealth */
    public float m_21223_() { return health; }

    /** setHealth */
    public void m_21153_(float value) { health = Math.max(0, Math.min(value, m_21233_())); }

    @Override
    public boolean m_6084_() { return super.m_6084_() && health > 0; }

    /** kill */
    public void m_6074_() { m_6667_(new DamageSource()); }

    /** die: Forge posts LivingDeathEvent; the entity is removed unless it was cancelled. */
    public void m_6667_(DamageSource source) {
        if (MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(this, source))) return;
        // Minecraft removes a dead entity only after its death animation ticks and drops its loot;
        // here it is removed at once with nothing dropped.
        health = 0;
        m_142687_(RemovalReason.KILLED);
    }

    /** getItemBySlot */
    public ItemStack m_6844_(EquipmentSlot slot) { return items.getOrDefault(slot, ItemStack.f_41583_); }

    /** setItemSlot */
    public void m_8061_(EquipmentSlot slot, ItemStack stack) { items.put(slot, stack); }

    /** getItemInHand */
    public ItemStack m_21120_(InteractionHand hand) {
        return m_6844_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
    }

    /** setItemInHand */
    public void m_21008_(InteractionHand hand, ItemStack stack) {
        m_8061_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack);
    }
}
