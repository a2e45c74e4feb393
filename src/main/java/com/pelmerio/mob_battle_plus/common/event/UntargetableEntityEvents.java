/*
 * Keeps mobs from targeting entities whose registry IDs appear in a configured list. A target
 * change toward such an entity is cancelled when it happens. After each server-side tick, a second
 * pass clears any blocked target that is already set and erases the brain's attack-target memory.
 * Both paths query one static lookup set, which is rebuilt lazily whenever the configured list
 * changes.
 */
package com.pelmerio.mob_battle_plus.common.event;

import com.pelmerio.mob_battle_plus.common.config.ModCommonConfig;

import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.neoforged.bus.api.ICancellableEvent;
import net.neoforged.neoforge.event.entity.living.LivingChangeTargetEvent;
import net.neoforged.neoforge.event.tick.EntityTickEvent;
import net.neoforged.bus.api.SubscribeEvent;

/**
 * 实体目标黑名单事件。
 * <p>在目标变化时直接取消锁定配置中指定类型的实体，
 * 并且每个 Tick 清除已经存在的此类目标。</p>
 */
public class UntargetableEntityEvents {
    // 配置缓存：避免每次事件都重新解析配置。配置变化时 isUntargetableEntityType 会自动更新。
    private static Set<String> untargetableEntityTypeCache = Set.of();
    /**
     * Holds a copy of the list the cache was last built from; comparing contents with equals means
     * the set is rebuilt only when the configured entries actually differ.
     */
    private static List<? extends String> lastUntargetableEntityTypes = List.of();

    /**
     * 目标变化时直接取消。
     * 这一层会阻止常见的 AI 重新选择目标流程。
     */
    @SubscribeEvent
    public void onTargetChanged(LivingChangeTargetEvent event) {
        // 只处理生物（Mob）。
        if (!(event.getEntity() instanceof Mob mob)) {
            return;
        }

        LivingEntity newTarget = event.getNewAboutToBeSetTarget();
        if (newTarget == null) {
            return;
        }

        // 检查新目标是否在黑名单中，使用缓存加速字符串比较。
        if (!isUntargetableEntityType(newTarget)) {
            return;
        }

        // 事件可取消时取消目标变更。
        if (event instanceof ICancellableEvent) {
            // Cancelling stops the new target from being applied.
            event.setCanceled(true);
        }

        // 如果当前目标已经是该实体，在这里清除。
        if (mob.getTarget() == newTarget) {
            // When the mob already holds this same entity as its target, cancelling leaves it
            // unchanged, so it is cleared directly.
            mob.setTarget(null);
        }
    }

    /**
     * 每个 Tick 再扫一遍生物。
     * 用来清理已经存在的、指向黑名单实体的目标。
     */
    @SubscribeEvent
    public void onMobTick(EntityTickEvent.Post event) {
        if (!(event.getEntity() instanceof Mob mob)) {
            return;
        }

        // 只在服务端处理。
        if (mob.level().isClientSide) {
            // Targets are only cleared on the server side.
            return;
        }

        LivingEntity target = mob.getTarget();
        if (target == null) {
            return;
        }

        if (!isUntargetableEntityType(target)) {
            return;
        }

        // 清理已经存在的错误目标。
        mob.setTarget(null);

        // 清理 AI 记忆里的目标引用，避免旧目标在下一次 AI tick 中继续生效。
        mob.getBrain().eraseMemory(MemoryModuleType.ATTACK_TARGET);
    }

    // ==================== 工具方法 ====================

    /**
     * 检查实体类型是否在忽略目标名单中。
     *
     * @param entity 原目标实体
     * @return 目标是否在黑名单里
     */
    public static boolean isUntargetableEntityType(LivingEntity entity) {
        // 检查配置缓存是否需要更新。
        List<? extends String> configuredTypes = ModCommonConfig.UNTARGETABLE_ENTITY_TYPES.get();
        if (!configuredTypes.equals(lastUntargetableEntityTypes)) {
            // Entries are trimmed and lowercased, so " Minecraft:Creeper " is stored as
            // "minecraft:creeper", and entries that become equal collapse into one.
            lastUntargetableEntityTypes = List.copyOf(configuredTypes);
            untargetableEntityTypeCache = configuredTypes.stream()
                    .map(String::trim)
                    .map(String::toLowerCase)
                    .collect(Collectors.toUnmodifiableSet());
        }

        // 获取当前实体类型的注册 ID 字符串，转为小写后从缓存中查找。
        String entityTypeId = EntityType.getKey(entity.getType()).toString().toLowerCase();
        // Only an exact match on the full namespaced ID counts; there is no wildcard or prefix
        // matching.
        return untargetableEntityTypeCache.contains(entityTypeId);
    }
}
