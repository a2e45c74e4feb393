// Stand-in host: a plain stand-in for Minecraft 1.21.1 / NeoForge 21.1, not the real game's code.
package net.minecraft.world.entity.ai.attributes;

import java.util.IdentityHashMap;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.core.Holder;

/** The attributes a kind of living entity has, with their base values. */
public class AttributeSupplier {
    private final Map<Attribute, AttributeInstance> instances;

    AttributeSupplier(Map<Attribute, AttributeInstance> instances) {
        this.instances = instances;
    }

    public static Builder builder() { return new Builder(); }

    @Nullable
    public AttributeInstance create(java.util.function.Consumer<AttributeInstance> onDirty, Holder<Attribute> attribute) {
        AttributeInstance template = instances.get(attribute.value());
        if (template == null) {
            return null;
        }
        // Copies only the template's base value, where the game's supplier also copies the
        // template's modifiers.
        AttributeInstance instance = new AttributeInstance(template.getAttribute(), onDirty);
        instance.setBaseValue(template.getBaseValue());
        return instance;
    }

    public double getBaseValue(Holder<Attribute> attribute) {
        AttributeInstance instance = instances.get(attribute.value());
        if (instance == null) {
            throw new IllegalArgumentException("No base value for " + attribute);
        }
        return instance.getBaseValue();
    }

    /**
     * Returns the template's base value without modifiers, where the game returns the template's
     * full value.
     */
    public double getValue(Holder<Attribute> attribute) { return getBaseValue(attribute); }

    Iterable<AttributeInstance> templates() { return instances.values(); }

    public static class Builder {
        private final Map<Attribute, AttributeInstance> instances = new IdentityHashMap<>();

        public Builder add(Holder<Attribute> attribute) {
            instances.put(attribute.value(), new AttributeInstance(attribute, instance -> { }));
            return this;
        }

        public Builder add(Holder<Attribute> attribute, double baseValue) {
            AttributeInstance instance = new AttributeInstance(attribute, changed -> { });
            instance.setBaseValue(baseValue);
            instances.put(attribute.value(), instance);
            return this;
        }

        public AttributeSupplier build() { return new AttributeSupplier(new IdentityHashMap<>(instances)); }
    }
}
