// Stand-in host: a plain stand-in for Minecraft 1.21.1 / NeoForge 21.1, not the real game's code.
package net.minecraft.world.item;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;

/** Spawns its mob type (or the type named in the stack's entity data) where it is used. */
public class SpawnEggItem extends Item {
    private static final Map<EntityType<? extends Mob>, SpawnEggItem> BY_ID = new LinkedHashMap<>();

    private final EntityType<?> defaultType;
    private final int backgroundColor;
    private final int highlightColor;

    public SpawnEggItem(EntityType<? extends Mob> defaultType, int backgroundColor, int highlightColor, Item.Properties properties) {
        super(properties);
        this.defaultType = defaultType;
        this.backgroundColor = backgroundColor;
        this.highlightColor = highlightColor;
        BY_ID.put(defaultType, this);
    }

    /** The type named by the stack's entity data "id", else this egg's own type. */
    public EntityType<?> getType(ItemStack stack) {
        CompoundTag entityTag = stack.getOrDefault(DataComponents.ENTITY_DATA, CustomData.EMPTY).copyTag();
        if (entityTag.contains("id", Tag.TAG_STRING)) {
            return EntityType.byString(entityTag.getString("id")).orElse(defaultType);
        }
        return defaultType;
    }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        Level level = context.getLevel();
        if (!(level instanceof ServerLevel serverLevel)) {
            return InteractionResult.SUCCESS;
        }
        ItemStack stack = context.getItemInHand();
        // Unlike the game, a clicked spawner's type is not set, the mob always spawns beside the
        // clicked face even when the clicked block has no collision, and false is passed for the
        // upward offset.
        BlockPos pos = context.getClickedPos().relative(context.getClickedFace());
        if (getType(stack).spawn(serverLevel, stack, context.getPlayer(), pos, MobSpawnType.SPAWN_EGG, true, false) != null) {
            stack.consume(1, context.getPlayer());
        }
        return InteractionResult.CONSUME;
    }
}
