// Stand-in host: a plain stand-in for Minecraft 1.21.1 / NeoForge 21.1, not the real game's code.
package net.minecraft.world.entity;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import javax.annotation.Nullable;

import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.DoubleTag;
import net.minecraft.nbt.FloatTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.entity.EntityInLevelCallback;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.scores.PlayerTeam;
import net.minecraft.world.scores.Team;
import net.neoforged.neoforge.attachment.AttachmentHolder;

/** Something in a level: id, UUID, type, position, box, tags, persistent data, attachments. */
public abstract class Entity extends AttachmentHolder implements CommandSource {
    private static final AtomicInteger ENTITY_COUNTER = new AtomicInteger();

    private final EntityType<?> type;
    private int id = ENTITY_COUNTER.incrementAndGet();
    protected UUID uuid = UUID.randomUUID();
    protected String stringUUID = uuid.toString();
    private Level level;
    private Vec3 position = Vec3.ZERO;
    private BlockPos blockPosition = BlockPos.ZERO;
    private Vec3 deltaMovement = Vec3.ZERO;
    private AABB bb = new AABB(0, 0, 0, 0, 0, 0);
    private float yRot;
    private float xRot;
    public double xo;
    public double yo;
    public double zo;
    public float yRotO;
    public float xRotO;
    public int tickCount;
    public float fallDistance;
    private boolean shiftKeyDown;
    private boolean invulnerable;
    private boolean glowingTag;
    private boolean customNameVisible;
    @Nullable
    private Component customName;
    protected final RandomSource random = RandomSource.create();
    private final Set<String> tags = new HashSet<>();
    @Nullable
    private CompoundTag persistentData;
    @Nullable
    private RemovalReason removalReason;
    private EntityInLevelCallback levelCallback = EntityInLevelCallback.NULL;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        this.setPos(0.0D, 0.0D, 0.0D);
    }

    // ---- identity ----
    public int getId() { return id; }
    public UUID getUUID() { return uuid; }
    public String getStringUUID() { return stringUUID; }
    public void setUUID(UUID uuid) { this.uuid = uuid; this.stringUUID = uuid.toString(); }
    public EntityType<?> getType() { return type; }
    public Level level() { return level; }
    @Nullable
    public MinecraftServer getServer() { return level == null ? null : level.getServer(); }
    public RandomSource getRandom() { return random; }
    public DamageSources damageSources() { return level.damageSources(); }
    public RegistryAccess registryAccess() { return level.registryAccess(); }
    public void setLevelCallback(EntityInLevelCallback callback) { this.levelCallback = callback; }

    // ---- position and movement ----
    public Vec3 position() { return position; }
    public double getX() { return position.x; }
    public double getY() { return position.y; }
    public double getZ() { return position.z; }
    public double getY(double scale) { return position.y + getBbHeight() * scale; }
    public double getEyeY() { return position.y + getEyeHeight(); }
    public float getEyeHeight() { return type.getHeight() * 0.85F; }
    public Vec3 getEyePosition() { return new Vec3(getX(), getEyeY(), getZ()); }
    /**
     * The partial tick is ignored and the current eye position comes back; the game interpolates
     * between the previous and current position.
     */
    public Vec3 getEyePosition(float partialTick) { return getEyePosition(); }
    public BlockPos blockPosition() { return blockPosition; }
    public ChunkPos chunkPosition() { return new ChunkPos(blockPosition); }
    public Vec3 getDeltaMovement() { return deltaMovement; }
    public void setDeltaMovement(Vec3 motion) { this.deltaMovement = motion; }
    public float getBbWidth() { return type.getWidth(); }
    public float getBbHeight() { return type.getHeight(); }
    public AABB getBoundingBox() { return bb; }

    public void setPos(double x, double y, double z) {
        this.position = new Vec3(x, y, z);
        this.blockPosition = BlockPos.containing(x, y, z);
        float half = getBbWidth() / 2.0F;
        this.bb = new AABB(x - half, y, z - half, x + half, y + getBbHeight(), z + half);
        this.levelCallback.onMove();
    }

    public final void setPos(Vec3 pos) { setPos(pos.x, pos.y, pos.z); }
    public void setOldPosAndRot() { xo = getX(); yo = getY(); zo = getZ(); yRotO = yRot; xRotO = xRot; }
    public void absMoveTo(double x, double y, double z) { setPos(x, y, z); setOldPosAndRot(); }
    public void absMoveTo(double x, double y, double z, float yRot, float xRot) { setYRot(yRot); setXRot(xRot); absMoveTo(x, y, z); }
    public void moveTo(double x, double y, double z, float yRot, float xRot) { absMoveTo(x, y, z, yRot, xRot); }
    public void moveTo(double x, double y, double z) { moveTo(x, y, z, yRot, xRot); }
    /**
     * This moves the entity on any level; the game moves it only when the level is a server level.
     */
    public void teleportTo(double x, double y, double z) { moveTo(x, y, z); }

    public float getYRot() { return yRot; }
    public void setYRot(float yRot) { this.yRot = yRot; }
    public float getXRot() { return xRot; }
    public void setXRot(float xRot) { this.xRot = xRot; }
    public void setYHeadRot(float yHeadRot) { }
    public Vec3 getLookAngle() {
        double yaw = Math.toRadians(-yRot);
        double pitch = Math.toRadians(-xRot);
        return new Vec3(Math.sin(yaw) * Math.cos(pitch), Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
    }

    /**
     * The partial tick is ignored; the game builds the vector from rotations interpolated over the
     * tick.
     */
    public Vec3 getViewVector(float partialTick) { return getLookAngle(); }
    public float getPickRadius() { return 0.0F; }

    public double distanceToSqr(double x, double y, double z) {
        double dx = getX() - x;
        double dy = getY() - y;
        double dz = getZ() - z;
        return dx * dx + dy * dy + dz * dz;
    }

    public double distanceToSqr(Vec3 pos) { return distanceToSqr(pos.x, pos.y, pos.z); }
    public double distanceToSqr(Entity other) { return distanceToSqr(other.position()); }
    public float distanceTo(Entity other) { return (float) Math.sqrt(distanceToSqr(other)); }

    // ---- ticking ----
    public void tick() { baseTick(); }

    /**
     * Only the old position, the tick count and the fall-out check are handled; the game's base
     * tick also deals with fire, water, lava, portals and freezing.
     */
    public void baseTick() {
        setOldPosAndRot();
        tickCount++;
        if (level != null && getY() < level.getMinBuildHeight() - 64) {
            onBelowWorld();
        }
    }

    /** Fell out of the world. */
    protected void onBelowWorld() { discard(); }

    // ---- life and removal ----
    public boolean isAlive() { return !isRemoved(); }
    public boolean isRemoved() { return removalReason != null; }
    @Nullable
    public RemovalReason getRemovalReason() { return removalReason; }
    public void discard() { remove(RemovalReason.DISCARDED); }
    public void kill() { remove(RemovalReason.KILLED); }
    public void remove(RemovalReason reason) { setRemoved(reason); }

    public void setRemoved(RemovalReason reason) {
        if (removalReason != null) {
            return;
        }
        removalReason = reason;
        levelCallback.onRemove(reason);
    }

    /**
     * This returns true whenever the entity is not invulnerable to the source; the game's base
     * entity returns false in every case.
     */
    public boolean hurt(DamageSource source, float amount) {
        return !isInvulnerableTo(source);
    }

    public boolean isInvulnerableTo(DamageSource source) {
        // Only generic-kill damage gets past the invulnerable flag here; in the game any source
        // tagged to bypass invulnerability and a creative-mode player's attack also get through,
        // and fire or fall damage is refused for entities immune to it.
        return isRemoved() || invulnerable && !source.is(net.minecraft.world.damagesource.DamageTypes.GENERIC_KILL);
    }

    public boolean isInvulnerable() { return invulnerable; }
    public boolean isAttackable() { return true; }
    public boolean isPushable() { return false; }
    public boolean isSpectator() { return false; }
    public boolean isShiftKeyDown() { return shiftKeyDown; }
    public void setShiftKeyDown(boolean down) { this.shiftKeyDown = down; }

    /** The server calls these when a player starts or stops tracking the entity. */
    public void startSeenByPlayer(net.minecraft.server.level.ServerPlayer player) { }

    public void stopSeenByPlayer(net.minecraft.server.level.ServerPlayer player) { }

    public net.minecraft.core.Direction getDirection() { return net.minecraft.core.Direction.fromYRot(getYRot()); }

    public InteractionResult interact(Player player, InteractionHand hand) { return InteractionResult.PASS; }
    public boolean skipAttackInteraction(Entity attacker) { return false; }

    /** The stand-in has no riding: no entity is ever a passenger. */
    public boolean isPassenger() { return false; }

    // ---- names, tags, teams ----
    public Set<String> getTags() { return tags; }
    public boolean addTag(String tag) { return tags.size() < 1024 && tags.add(tag); }

    /** NeoForge: data mods keep with the entity; it is saved and loaded with it and nothing else reads it. */
    public CompoundTag getPersistentData() {
        if (persistentData == null) {
            persistentData = new CompoundTag();
        }
        return persistentData;
    }

    public Component getName() {
        return customName != null ? customName : getTypeName();
    }

    protected Component getTypeName() { return type.getDescription(); }

    /**
     * The team-formatted name gets no hover event or insertion text, which the game's display name
     * carries.
     */
    public Component getDisplayName() {
        return PlayerTeam.formatNameForTeam(getTeam(), getName());
    }

    @Nullable
    public Component getCustomName() { return customName; }
    public boolean hasCustomName() { return customName != null; }
    public void setCustomName(@Nullable Component name) { this.customName = name; }
    public boolean isCustomNameVisible() { return customNameVisible; }
    public String getScoreboardName() { return stringUUID; }

    @Nullable
    public PlayerTeam getTeam() {
        return level == null ? null : level.getScoreboard().getPlayersTeam(getScoreboardName());
    }

    public boolean isAlliedTo(Entity other) { return isAlliedTo(other.getTeam()); }

    public boolean isAlliedTo(@Nullable Team team) {
        Team own = getTeam();
        return own != null && own.isAlliedTo(team);
    }

    // ---- commands ----
    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(this, position(), new net.minecraft.world.phys.Vec2(xRot, yRot),
                level instanceof ServerLevel serverLevel ? serverLevel : null, getPermissionLevel(),
                getName().getString(), getDisplayName(), getServer(), this);
    }

    protected int getPermissionLevel() { return 0; }

    public boolean hasPermissions(int level) { return getPermissionLevel() >= level; }

    @Override
    public void sendSystemMessage(Component message) { }

    @Override
    public boolean acceptsSuccess() { return false; }

    @Override
    public boolean acceptsFailure() { return false; }

    // ---- saving ----
    public CompoundTag saveWithoutId(CompoundTag tag) {
        ListTag pos = new ListTag();
        pos.add(DoubleTag.valueOf(getX()));
        pos.add(DoubleTag.valueOf(getY()));
        pos.add(DoubleTag.valueOf(getZ()));
        tag.put("Pos", pos);
        ListTag rotation = new ListTag();
        rotation.add(FloatTag.valueOf(yRot));
        rotation.add(FloatTag.valueOf(xRot));
        tag.put("Rotation", rotation);
        tag.putUUID("UUID", uuid);
        if (customName != null) {
            // The name is stored as its plain string; the game stores the component as JSON, so
            // colour and style are lost when load rebuilds it as a literal.
            tag.putString("CustomName", customName.getString());
        }
        if (invulnerable) {
            tag.putBoolean("Invulnerable", true);
        }
        if (glowingTag) {
            tag.putBoolean("Glowing", true);
        }
        if (!tags.isEmpty()) {
            ListTag tagList = new ListTag();
            for (String entry : tags) {
                tagList.add(net.minecraft.nbt.StringTag.valueOf(entry));
            }
            tag.put("Tags", tagList);
        }
        if (persistentData != null) {
            tag.put("NeoForgeData", persistentData.copy());
        }
        addAdditionalSaveData(tag);
        return tag;
    }

    public void load(CompoundTag tag) {
        if (tag.contains("Pos", Tag.TAG_LIST)) {
            ListTag pos = tag.getList("Pos", Tag.TAG_DOUBLE);
            setPos(pos.getDouble(0), pos.getDouble(1), pos.getDouble(2));
        }
        if (tag.contains("Rotation", Tag.TAG_LIST)) {
            ListTag rotation = tag.getList("Rotation", Tag.TAG_FLOAT);
            setYRot(rotation.getFloat(0));
            setXRot(rotation.getFloat(1));
        }
        if (tag.hasUUID("UUID")) {
            setUUID(tag.getUUID("UUID"));
        }
        if (tag.contains("CustomName", Tag.TAG_STRING)) {
            setCustomName(Component.literal(tag.getString("CustomName")));
        }
        invulnerable = tag.getBoolean("Invulnerable");
        glowingTag = tag.getBoolean("Glowing");
        if (tag.contains("Tags", Tag.TAG_LIST)) {
            tags.clear();
            ListTag tagList = tag.getList("Tags", Tag.TAG_STRING);
            for (int i = 0; i < tagList.size(); i++) {
                tags.add(tagList.getString(i));
            }
        }
        if (tag.contains("NeoForgeData", Tag.TAG_COMPOUND)) {
            persistentData = tag.getCompound("NeoForgeData").copy();
        }
        readAdditionalSaveData(tag);
    }

    protected void readAdditionalSaveData(CompoundTag tag) { }

    protected void addAdditionalSaveData(CompoundTag tag) { }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "['" + getName().getString() + "'/" + id + ", x=" + getX() + ", y=" + getY() + ", z=" + getZ() + "]";
    }

    /**
     * There is no CHANGED_DIMENSION reason and no per-reason save flag, both of which the game's
     * enum has.
     */
    public enum RemovalReason {
        KILLED(true),
        DISCARDED(true),
        UNLOADED_TO_CHUNK(false),
        UNLOADED_WITH_PLAYER(false);

        private final boolean destroy;

        RemovalReason(boolean destroy) {
            this.destroy = destroy;
        }

        public boolean shouldDestroy() { return destroy; }
    }
}
