// Stand-in host: a plain stand-in for Minecraft 1.21.1 / NeoForge 21.1, not the real game's code.
package net.minecraft.world.entity;

import java.util.EnumMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.core.Holder;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.CombatTracker;
import net.minecraft.world.entity.ai.Brain;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingHealEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.entity.living.MobEffectEvent;

/**
 * An entity with health, attributes, effects and equipment. {@link #hurt} posts LivingIncomingDamageEvent,
 * LivingDamageEvent.Pre/Post and, when health reaches 0, LivingDeathEvent; 20 ticks after death a
 * non-player is removed.
 */
public abstract class LivingEntity extends Entity {
    private final AttributeMap attributes;
    private final CombatTracker combatTracker = new CombatTracker(this);
    private final Brain<?> brain = new Brain<>();
    private final Map<MobEffect, MobEffectInstance> activeEffects = new LinkedHashMap<>();
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private float health;
    protected boolean dead;
    public int deathTime;
    public int hurtTime;
    public int hurtDuration;
    public int invulnerableTime;
    protected float lastHurt;
    public float yBodyRot;
    public float yBodyRotO;
    public float yHeadRot;
    public float yHeadRotO;
    public float xxa;
    public float yya;
    public float zza;
    public final int invulnerableDuration = 20;
    @Nullable
    protected Player lastHurtByPlayer;
    protected int lastHurtByPlayerTime;
    @Nullable
    private LivingEntity lastHurtByMob;
    private int lastHurtByMobTimestamp;

    @SuppressWarnings("unchecked")
    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        this.attributes = new AttributeMap(DefaultAttributes.getSupplier(type));
        this.health = getMaxHealth();
    }

    public static AttributeSupplier.Builder createLivingAttributes() {
        return AttributeSupplier.builder()
                .add(Attributes.MAX_HEALTH)
                .add(Attributes.KNOCKBACK_RESISTANCE)
                .add(Attributes.MOVEMENT_SPEED)
                .add(Attributes.ARMOR);
    }

    // ---- attributes ----
    @Nullable
    public AttributeInstance getAttribute(Holder<Attribute> attribute) { return attributes.getInstance(attribute); }

    public double getAttributeValue(Holder<Attribute> attribute) { return attributes.getValue(attribute); }

    // ---- health ----
    public float getHealth() { return health; }

    public void setHealth(float health) {
        this.health = Math.max(0.0F, Math.min(health, getMaxHealth()));
    }

    public final float getMaxHealth() { return (float) getAttributeValue(Attributes.MAX_HEALTH); }

    public boolean isDeadOrDying() { return getHealth() <= 0.0F; }

    @Override
    public boolean isAlive() { return !isRemoved() && getHealth() > 0.0F; }

    public void heal(float amount) {
        LivingHealEvent event = NeoForge.EVENT_BUS.post(new LivingHealEvent(this, amount));
        if (event.isCanceled()) {
            return;
        }
        amount = event.getAmount();
        if (amount <= 0.0F) {
            return;
        }
        float current = getHealth();
        if (current > 0.0F) {
            setHealth(current + amount);
        }
    }

    public CombatTracker getCombatTracker() { return combatTracker; }

    public Brain<?> getBrain() { return brain; }

    @Override
    public void kill() { hurt(damageSources().genericKill(), Float.MAX_VALUE); }

    /** Damage: posts the incoming event, keeps the half-second of hurt immunity, then applies it. */
    @Override
    public boolean hurt(DamageSource source, float amount) {
        if (isInvulnerableTo(source) || level().isClientSide() || isDeadOrDying()) {
            return false;
        }
        LivingIncomingDamageEvent incoming = NeoForge.EVENT_BUS.post(new LivingIncomingDamageEvent(this, source, amount));
        if (incoming.isCanceled()) {
            return false;
        }
        amount = incoming.getAmount();
        boolean fullHit = true;
        // Only generic-kill damage skips the half-second cooldown here; the game lets any damage
        // tagged to bypass the cooldown through.
        if (invulnerableTime > invulnerableDuration / 2.0F && !source.is(net.minecraft.world.damagesource.DamageTypes.GENERIC_KILL)) {
            if (amount <= lastHurt) {
                return false;
            }
            actuallyHurt(source, amount - lastHurt);
            lastHurt = amount;
            fullHit = false;
        } else {
            lastHurt = amount;
            invulnerableTime = invulnerableDuration;
            actuallyHurt(source, amount);
            hurtDuration = 10;
            hurtTime = hurtDuration;
        }
        // No knockback, shield blocking or hurt sound happens here, unlike the game.
        Entity attacker = source.getEntity();
        if (attacker instanceof LivingEntity livingAttacker) {
            setLastHurtByMob(livingAttacker);
        }
        if (attacker instanceof Player player) {
            lastHurtByPlayerTime = 100;
            lastHurtByPlayer = player;
        }
        if (isDeadOrDying()) {
            die(source);
        }
        return fullHit;
    }

    /**
     * No armor, enchantment, resistance or absorption reduction is made before health drops; the
     * game applies these first.
     */
    protected void actuallyHurt(DamageSource source, float amount) {
        if (isInvulnerableTo(source)) {
            return;
        }
        LivingDamageEvent.Pre pre = NeoForge.EVENT_BUS.post(new LivingDamageEvent.Pre(this, source, amount));
        float damage = pre.getNewDamage();
        if (damage > 0.0F) {
            combatTracker.recordDamage(source, damage);
            setHealth(getHealth() - damage);
        }
        NeoForge.EVENT_BUS.post(new LivingDamageEvent.Post(this, source, amount, Math.max(0.0F, damage)));
    }

    /** Death: LivingDeathEvent may cancel it (the entity then stays with its health as it is). */
    public void die(DamageSource source) {
        if (isRemoved() || dead) {
            return;
        }
        if (NeoForge.EVENT_BUS.post(new LivingDeathEvent(this, source)).isCanceled()) {
            return;
        }
        // No loot is dropped and no kill score is awarded, both of which the game does on death.
        dead = true;
        LivingEntity credit = getKillCredit();
        if (credit != null) {
            credit.killedEntity(this, source);
        }
    }

    /** Called on the killer after its victim died. */
    public boolean killedEntity(LivingEntity victim, DamageSource source) { return true; }

    protected void tickDeath() {
        deathTime++;
        if (deathTime >= 20 && !isRemoved() && !(this instanceof Player)) {
            remove(RemovalReason.KILLED);
        }
    }

    @Nullable
    public LivingEntity getKillCredit() {
        if (lastHurtByPlayer != null) {
            return lastHurtByPlayer;
        }
        return lastHurtByMob;
    }

    @Nullable
    public LivingEntity getLastHurtByMob() { return lastHurtByMob; }

    public int getLastHurtByMobTimestamp() { return lastHurtByMobTimestamp; }

    public void setLastHurtByMob(@Nullable LivingEntity mob) {
        lastHurtByMob = mob;
        lastHurtByMobTimestamp = tickCount;
    }

    // ---- targeting ----
    public boolean canAttack(LivingEntity target) { return target.canBeSeenAsEnemy(); }

    public boolean canBeSeenAsEnemy() { return !isInvulnerable() && canBeSeenByAnyone(); }

    public boolean canBeSeenByAnyone() { return !isSpectator() && isAlive(); }

    /** No blocks block sight in the stand-in: same level and within 128 blocks. */
    public boolean hasLineOfSight(Entity entity) {
        return entity.level() == level() && distanceToSqr(entity) < 128.0D * 128.0D;
    }

    public boolean isAffectedByPotions() { return !isDeadOrDying(); }

    /**
     * Empty here; the game starts the swing and tells tracking clients.
     */
    public void swing(InteractionHand hand) { }

    // ---- effects ----
    public boolean addEffect(MobEffectInstance effect) { return addEffect(effect, null); }

    public boolean addEffect(MobEffectInstance effect, @Nullable Entity source) {
        // canBeAffected is never called, so overriding it does not block an effect; in the game
        // addEffect returns false when canBeAffected does.
        if (!NeoForge.EVENT_BUS.post(new MobEffectEvent.Applicable(this, effect)).getApplicationResult()) {
            return false;
        }
        MobEffectInstance current = activeEffects.get(effect.getEffect().value());
        if (current == null) {
            activeEffects.put(effect.getEffect().value(), new MobEffectInstance(effect));
            effect.getEffect().value().onEffectStarted(this, effect.getAmplifier());
            return true;
        }
        return current.update(effect);
    }

    public boolean canBeAffected(MobEffectInstance effect) { return isAffectedByPotions(); }

    public boolean hasEffect(Holder<MobEffect> effect) { return activeEffects.containsKey(effect.value()); }

    protected void tickEffects() {
        Iterator<MobEffectInstance> iterator = activeEffects.values().iterator();
        while (iterator.hasNext()) {
            if (!iterator.next().tick(this, () -> { })) {
                // Expired effects are dropped with no MobEffectEvent.Expired being posted, unlike
                // the game.
                iterator.remove();
            }
        }
    }

    // ---- equipment ----
    public ItemStack getItemBySlot(EquipmentSlot slot) { return equipment.getOrDefault(slot, ItemStack.EMPTY); }

    public void setItemSlot(EquipmentSlot slot, ItemStack stack) { equipment.put(slot, stack); }

    public ItemStack getMainHandItem() { return getItemBySlot(EquipmentSlot.MAINHAND); }

    public ItemStack getOffhandItem() { return getItemBySlot(EquipmentSlot.OFFHAND); }

    public ItemStack getItemInHand(InteractionHand hand) {
        return getItemBySlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
    }

    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        setItemSlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack);
    }

    // ---- rotation ----
    public float getYHeadRot() { return yHeadRot; }

    @Override
    public void setYHeadRot(float yHeadRot) { this.yHeadRot = yHeadRot; }

    public void setYBodyRot(float yBodyRot) { this.yBodyRot = yBodyRot; }

    // ---- ticking ----
    @Override
    public void tick() {
        super.tick();
        aiStep();
    }

    @Override
    public void baseTick() {
        super.baseTick();
        if (hurtTime > 0) {
            hurtTime--;
        }
        if (invulnerableTime > 0) {
            invulnerableTime--;
        }
        if (lastHurtByPlayerTime > 0) {
            lastHurtByPlayerTime--;
        } else {
            lastHurtByPlayer = null;
        }
        if (lastHurtByMob != null && (!lastHurtByMob.isAlive() || tickCount - lastHurtByMobTimestamp > 100)) {
            lastHurtByMob = null;
        }
        if (isDeadOrDying()) {
            tickDeath();
        }
        tickEffects();
        combatTracker.recheckStatus();
    }

    /** Runs the AI (mobs) and then moves by the wanted motion. */
    public void aiStep() {
        if (isImmobile()) {
            xxa = 0.0F;
            zza = 0.0F;
        } else if (isEffectiveAi()) {
            serverAiStep();
        }
        travel(new Vec3(xxa, yya, zza));
    }

    protected boolean isImmobile() { return isDeadOrDying(); }

    public boolean isEffectiveAi() { return !level().isClientSide(); }

    protected void serverAiStep() { }

    @Override
    protected void onBelowWorld() { hurt(damageSources().fellOutOfWorld(), 4.0F); }

    /** The stand-in has no physics: the entity moves by its motion, which then stops. */
    public void travel(Vec3 travelVector) {
        Vec3 motion = getDeltaMovement();
        if (motion.lengthSqr() > 0.0D) {
            setPos(getX() + motion.x, getY() + motion.y, getZ() + motion.z);
            setDeltaMovement(Vec3.ZERO);
        }
    }

    /**
     * Always false with no damage taken; the game hurts the entity when the fall exceeds its safe
     * distance and then returns true.
     */
    public boolean causeFallDamage(float fallDistance, float multiplier, DamageSource source) { return false; }

    // ---- saving ----
    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        // Effects, attributes, absorption and the brain are not saved, though the game writes all
        // of them.
        tag.putFloat("Health", getHealth());
        tag.putShort("HurtTime", (short) hurtTime);
        tag.putShort("DeathTime", (short) deathTime);
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        if (tag.contains("Health", net.minecraft.nbt.Tag.TAG_ANY_NUMERIC)) {
            setHealth(tag.getFloat("Health"));
        }
        hurtTime = tag.getShort("HurtTime");
        deathTime = tag.getShort("DeathTime");
    }
}
