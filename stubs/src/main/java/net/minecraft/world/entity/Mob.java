// Stand-in host: a plain stand-in for Minecraft 1.21.1 / NeoForge 21.1, not the real game's code.
package net.minecraft.world.entity;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.navigation.GroundPathNavigation;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.ai.sensing.Sensing;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingChangeTargetEvent;

/** A living entity with AI: goal and target selectors, navigation, a target. */
public abstract class Mob extends LivingEntity {
    public final GoalSelector goalSelector;
    public final GoalSelector targetSelector;
    protected PathNavigation navigation;
    private final Sensing sensing;
    @Nullable
    private LivingEntity target;
    private boolean persistenceRequired;
    private boolean noAi;
    private boolean leftHanded;
    protected int xpReward;

    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
        this.goalSelector = new GoalSelector();
        this.targetSelector = new GoalSelector();
        this.navigation = createNavigation(level);
        this.sensing = new Sensing(this);
        if (level != null && !level.isClientSide()) {
            registerGoals();
        }
    }

    public static AttributeSupplier.Builder createMobAttributes() {
        return LivingEntity.createLivingAttributes().add(Attributes.FOLLOW_RANGE, 16.0D);
    }

    protected void registerGoals() { }

    protected PathNavigation createNavigation(Level level) { return new GroundPathNavigation(this, level); }

    public PathNavigation getNavigation() { return navigation; }

    public Sensing getSensing() { return sensing; }

    // ---- target ----
    @Nullable
    public LivingEntity getTarget() { return target; }

    /** Posts LivingChangeTargetEvent; a listener may cancel the change. */
    public void setTarget(@Nullable LivingEntity target) {
        LivingChangeTargetEvent event = NeoForge.EVENT_BUS.post(
                new LivingChangeTargetEvent(this, target, LivingChangeTargetEvent.LivingTargetType.MOB_TARGET));
        if (!event.isCanceled()) {
            this.target = event.getNewAboutToBeSetTarget();
        }
    }

    @Override
    public boolean canAttack(LivingEntity target) {
        return !(target instanceof Player player && player.getAbilities().invulnerable) && super.canAttack(target);
    }

    /** Melee hit with the ATTACK_DAMAGE attribute. */
    public boolean doHurtTarget(Entity target) {
        // Only deals the hit, where the game's version also applies attack knockback and
        // enchantment effects.
        float damage = getAttribute(Attributes.ATTACK_DAMAGE) != null ? (float) getAttributeValue(Attributes.ATTACK_DAMAGE) : 0.0F;
        return target.hurt(damageSources().mobAttack(this), damage);
    }

    public boolean isWithinMeleeAttackRange(LivingEntity target) {
        // Squares twice the mob's width, adds the target's width and never drops below 4, where
        // the game instead checks whether the mob's attack box meets the target's hitbox.
        double reach = getBbWidth() * 2.0F * getBbWidth() * 2.0F + target.getBbWidth();
        return distanceToSqr(target) <= Math.max(reach, 4.0D);
    }

    // ---- flags ----
    public boolean isNoAi() { return noAi; }
    public void setNoAi(boolean noAi) { this.noAi = noAi; }
    public void setPersistenceRequired() { this.persistenceRequired = true; }
    public boolean removeWhenFarAway(double distanceToClosestPlayer) { return true; }
    /**
     * Ignores the flag, which the game keeps in the mob's synced data.
     */
    public void setAggressive(boolean aggressive) { }
    public boolean canBeLeashed() { return false; }
    public void playAmbientSound() { }
    public boolean isPushable() { return true; }
    protected void doPush(Entity entity) { }
    protected void pushEntities() { }
    public boolean isPushedByFluid() { return true; }

    /** Sets up a freshly spawned mob; the stand-in has nothing random to roll, so it only returns the group data. */
    @Nullable
    public SpawnGroupData finalizeSpawn(ServerLevelAccessor level, DifficultyInstance difficulty, MobSpawnType spawnType,
                                       @Nullable SpawnGroupData spawnGroupData) {
        return spawnGroupData;
    }

    // ---- interaction ----
    public final InteractionResult interact(Player player, InteractionHand hand) {
        if (!isAlive()) {
            return InteractionResult.PASS;
        }
        return mobInteract(player, hand);
    }

    protected InteractionResult mobInteract(Player player, InteractionHand hand) { return InteractionResult.PASS; }

    // ---- ticking ----
    @Override
    public void tick() {
        super.tick();
    }

    @Override
    protected boolean isImmobile() { return super.isImmobile() || noAi; }

    /** One AI step: sensing, target goals, goals, navigation, then the brain's memories count down. */
    @Override
    protected void serverAiStep() {
        // Ticks both selectors in full on every call, where the game alternates full ticks with
        // ticks of only the running goals, and the game's Mob ticks no brain in this step.
        sensing.tick();
        targetSelector.tick();
        goalSelector.tick();
        navigation.tick();
        getBrain().tick();
        customServerAiStep();
    }

    protected void customServerAiStep() { }

    // ---- saving ----
    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        tag.putBoolean("PersistenceRequired", persistenceRequired);
        tag.putBoolean("LeftHanded", leftHanded);
        if (noAi) {
            tag.putBoolean("NoAI", true);
        }
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        persistenceRequired = tag.getBoolean("PersistenceRequired");
        leftHanded = tag.getBoolean("LeftHanded");
        noAi = tag.getBoolean("NoAI");
    }
}
