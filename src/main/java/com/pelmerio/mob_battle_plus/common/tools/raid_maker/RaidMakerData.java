package com.pelmerio.mob_battle_plus.common.tools.raid_maker;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.util.Mth;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;

/**
 * High-level API for reading, writing, and manipulating Raid Maker data
 * within a {@link ItemStack}'s custom data NBT component.
 *
 * <p>This class provides a structured interface above the raw NBT format,
 * exposing methods for team names, wave management, row management,
 * and egg slot manipulation. Data is stored under a single
 * {@code "RaidData"} key in the item's {@link CustomData} component.</p>
 *
 * <p>All write operations persist the full configuration to the item
 * immediately.</p>
 *
 * @see RaidMakerConfiguration
 * @see RaidMakerWaveData
 * @see RaidMakerRowData
 */
public final class RaidMakerData {
    /** NBT key for the root raid data compound. */
    public static final String TAG_RAID_DATA = "RaidData";
    /** NBT key for the data format version. */
    public static final String TAG_VERSION = "Version";
    /** NBT key for the team name string. */
    public static final String TAG_TEAM_NAME = "TeamName";
    /** NBT key for the waves list. */
    public static final String TAG_WAVES = "Waves";
    /** NBT key for a wave's rows list. */
    public static final String TAG_ROWS = "Rows";
    /** NBT key for a row's spawn amount. */
    public static final String TAG_AMOUNT = "Amount";
    /** NBT key for a row's egg slot list. */
    public static final String TAG_EGGS = "Eggs";
    /** NBT key for an egg slot index entry. */
    public static final String TAG_SLOT = "Slot";
    /** NBT key for an egg stack item entry. */
    public static final String TAG_ITEM = "Item";

    /** Current data format version. */
    public static final int DATA_VERSION = 1;
    /** Maximum number of characters allowed in the team name. */
    public static final int MAX_TEAM_NAME_LENGTH = 32;
    /** Absolute maximum number of waves supported in a single data structure. */
    public static final int ABSOLUTE_MAX_WAVES = 256;
    /** Maximum number of rows allowed per wave. */
    public static final int MAX_ROWS_PER_WAVE = 32;
    /** Number of egg slots per row (primary + 2 alternatives). */
    public static final int EGG_SLOTS_PER_ROW = 3;
    /** Maximum mob spawn amount per row. */
    public static final int MAX_AMOUNT = 99;

    /** Egg slot index for the primary (use-first) spawner egg. */
    public static final int PRIMARY_EGG_SLOT = 0;
    /** Egg slot index for the first fallback alternative. */
    public static final int FIRST_ALTERNATIVE_EGG_SLOT = 1;
    /** Egg slot index for the second fallback alternative. */
    public static final int SECOND_ALTERNATIVE_EGG_SLOT = 2;

    private RaidMakerData() {
    }

    /**
     * Reads the complete {@link RaidMakerConfiguration} from an item stack's
     * NBT data, including team name, all waves, rows, and egg slots.
     *
     * @param stack      the raid maker item stack
     * @param registries holder lookup provider for item deserialization
     * @return the loaded configuration, or a default one if no data exists
     */
    public static RaidMakerConfiguration read(ItemStack stack, HolderLookup.Provider registries) {
        // copyTag works on a copy, so reading never changes the stack's data.
        CompoundTag customData = stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag();
        if (!customData.contains(TAG_RAID_DATA, Tag.TAG_COMPOUND)) {
            return RaidMakerConfiguration.createDefault();
        }

        CompoundTag raidTag = customData.getCompound(TAG_RAID_DATA);
        RaidMakerConfiguration config = new RaidMakerConfiguration();
        // The name is cut to MAX_TEAM_NAME_LENGTH on read as well as on write.
        config.setTeamName(trimTeamName(raidTag.getString(TAG_TEAM_NAME)));

        if (raidTag.contains(TAG_WAVES, Tag.TAG_LIST)) {
            ListTag wavesTag = raidTag.getList(TAG_WAVES, Tag.TAG_COMPOUND);
            // Waves past ABSOLUTE_MAX_WAVES are ignored here, so the next write through this class
            // drops them from the item.
            int waveCount = Math.min(wavesTag.size(), ABSOLUTE_MAX_WAVES);
            for (int waveIndex = 0; waveIndex < waveCount; waveIndex++) {
                config.getWaves().add(readWave(wavesTag.getCompound(waveIndex), registries));
            }
        }

        // The result always has one wave holding one row, even when the stored list is missing or
        // empty.
        if (config.getWaves().isEmpty()) {
            RaidMakerWaveData wave = new RaidMakerWaveData();
            wave.addRow();
            config.getWaves().add(wave);
        }
        return config;
    }

    /**
     * Writes a complete {@link RaidMakerConfiguration} to an item stack's NBT,
     * replacing any existing raid data. Only the first {@link RaidMakerData#ABSOLUTE_MAX_WAVES}
     * waves are persisted.
     *
     * @param stack      the raid maker item stack
     * @param config     the configuration to write
     * @param registries holder lookup provider for item serialization
     */
    public static void write(ItemStack stack, RaidMakerConfiguration config, HolderLookup.Provider registries) {
        CompoundTag raidTag = new CompoundTag();
        // The version is stored with the data, but read does not consult it.
        raidTag.putInt(TAG_VERSION, DATA_VERSION);
        raidTag.putString(TAG_TEAM_NAME, trimTeamName(config.getTeamName()));

        ListTag wavesTag = new ListTag();
        // Waves past ABSOLUTE_MAX_WAVES are not written.
        int waveCount = Math.min(config.getWaves().size(), ABSOLUTE_MAX_WAVES);
        for (int waveIndex = 0; waveIndex < waveCount; waveIndex++) {
            wavesTag.add(writeWave(config.getWaves().get(waveIndex), registries));
        }
        // The stored data always holds at least one wave with one row, the same shape read falls
        // back to.
        if (wavesTag.isEmpty()) {
            RaidMakerWaveData firstWave = new RaidMakerWaveData();
            firstWave.addRow();
            wavesTag.add(writeWave(firstWave, registries));
        }
        raidTag.put(TAG_WAVES, wavesTag);

        // Only the RaidData key is replaced, and other keys in the item's custom data are kept.
        CustomData.update(DataComponents.CUSTOM_DATA, stack, customData -> customData.put(TAG_RAID_DATA, raidTag));
    }

    /** Returns the team name from the raid maker item, cut to {@link #MAX_TEAM_NAME_LENGTH}. */
    public static String getTeamName(ItemStack stack) {
        CompoundTag customData = stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag();
        if (!customData.contains(TAG_RAID_DATA, Tag.TAG_COMPOUND)) {
            return "";
        }
        return trimTeamName(customData.getCompound(TAG_RAID_DATA).getString(TAG_TEAM_NAME));
    }

    /** Updates the team name on the raid maker item. */
    public static void setTeamName(ItemStack stack, String teamName, HolderLookup.Provider registries) {
        // Every mutator follows the same pattern. It re-reads the whole configuration from the
        // item, changes it and writes it all back.
        RaidMakerConfiguration config = read(stack, registries);
        config.setTeamName(trimTeamName(teamName));
        write(stack, config, registries);
    }

    /** Returns the number of configured waves. */
    public static int getWaveCount(ItemStack stack, HolderLookup.Provider registries) {
        return read(stack, registries).getWaves().size();
    }

    /** Adds a wave to the configuration, up to {@code maxWaves}. */
    public static boolean addWave(ItemStack stack, int maxWaves, HolderLookup.Provider registries) {
        RaidMakerConfiguration config = read(stack, registries);
        // config.addWave decides the limit from maxWaves. When it refuses, the item is left
        // untouched.
        boolean changed = config.addWave(maxWaves);
        if (!changed) {
            return false;
        }
        write(stack, config, registries);
        return true;
    }

    /** Removes the last wave of the configuration. */
    public static boolean removeLastWave(ItemStack stack, HolderLookup.Provider registries) {
        RaidMakerConfiguration config = read(stack, registries);
        boolean changed = config.removeLastWave();
        if (!changed) {
            return false;
        }
        write(stack, config, registries);
        return true;
    }

    /**
     * Returns the number of configured rows in the specified wave.
     *
     * @return the row count, or 0 if the wave index is out of bounds
     */
    public static int getRowCount(ItemStack stack, int waveIndex, HolderLookup.Provider registries) {
        RaidMakerWaveData wave = read(stack, registries).getWave(waveIndex);
        // An out-of-range wave index yields 0 rather than failing.
        return wave == null ? 0 : wave.getRows().size();
    }

    /**
     * Adds a row to the specified wave.
     */
    public static boolean addRow(ItemStack stack, int waveIndex, HolderLookup.Provider registries) {
        RaidMakerConfiguration config = read(stack, registries);
        RaidMakerWaveData wave = config.getWave(waveIndex);
        if (wave == null || !wave.addRow()) {
            return false;
        }
        write(stack, config, registries);
        return true;
    }

    /**
     * Removes the row at the specified index from the wave.
     */
    public static boolean removeRow(ItemStack stack, int waveIndex, int rowIndex, HolderLookup.Provider registries) {
        RaidMakerConfiguration config = read(stack, registries);
        RaidMakerWaveData wave = config.getWave(waveIndex);
        if (wave == null || !wave.removeRow(rowIndex)) {
            return false;
        }
        write(stack, config, registries);
        return true;
    }

    /**
     * Returns the configured spawn amount for the specified row.
     *
     * @return the amount (0-99), or 0 if the indices are out of bounds
     */
    public static int getAmount(ItemStack stack, int waveIndex, int rowIndex, HolderLookup.Provider registries) {
        RaidMakerRowData row = getRow(read(stack, registries), waveIndex, rowIndex);
        return row == null ? 0 : row.getAmount();
    }

    /**
     * Updates the spawn amount for the specified row.
     * The value is clamped to 0-99.
     */
    public static void setAmount(ItemStack stack, int waveIndex, int rowIndex, int amount, HolderLookup.Provider registries) {
        RaidMakerConfiguration config = read(stack, registries);
        RaidMakerRowData row = getRow(config, waveIndex, rowIndex);
        if (row == null) {
            return;
        }
        // Example: 120 is stored as 99 and -3 as 0.
        row.setAmount(Mth.clamp(amount, 0, MAX_AMOUNT));
        write(stack, config, registries);
    }

    /**
     * Returns the egg stack at the specified slot for the given row.
     *
     * @param slot 0 (primary), 1 (first fallback), or 2 (second fallback)
     * @return a copy of the egg stack, or {@link ItemStack#EMPTY}
     */
    public static ItemStack getEgg(ItemStack stack, int waveIndex, int rowIndex, int slot, HolderLookup.Provider registries) {
        RaidMakerRowData row = getRow(read(stack, registries), waveIndex, rowIndex);
        // The configuration is freshly read, so changing the returned stack does not affect the
        // item.
        return row == null ? ItemStack.EMPTY : row.getEgg(slot).copy();
    }

    /**
     * Sets the egg stack at the specified slot for the given row.
     */
    public static void setEgg(ItemStack stack, int waveIndex, int rowIndex, int slot, ItemStack egg,
                              HolderLookup.Provider registries) {
        RaidMakerConfiguration config = read(stack, registries);
        RaidMakerRowData row = getRow(config, waveIndex, rowIndex);
        // A slot outside 0-2 or a missing wave or row returns silently, with no write.
        if (row == null || slot < PRIMARY_EGG_SLOT || slot > SECOND_ALTERNATIVE_EGG_SLOT) {
            return;
        }

        // The row stores a copy of the egg with a count of 1.
        row.setEgg(slot, egg);
        write(stack, config, registries);
    }

    private static RaidMakerWaveData readWave(CompoundTag waveTag, HolderLookup.Provider registries) {
        RaidMakerWaveData wave = new RaidMakerWaveData();
        if (!waveTag.contains(TAG_ROWS, Tag.TAG_LIST)) {
            return wave;
        }

        ListTag rowsTag = waveTag.getList(TAG_ROWS, Tag.TAG_COMPOUND);
        // Only the first MAX_ROWS_PER_WAVE rows are read.
        int rowCount = Math.min(rowsTag.size(), MAX_ROWS_PER_WAVE);
        for (int rowIndex = 0; rowIndex < rowCount; rowIndex++) {
            wave.getRows().add(readRow(rowsTag.getCompound(rowIndex), registries));
        }
        return wave;
    }

    private static RaidMakerRowData readRow(CompoundTag rowTag, HolderLookup.Provider registries) {
        RaidMakerRowData row = new RaidMakerRowData();
        row.setAmount(Mth.clamp(rowTag.getInt(TAG_AMOUNT), 0, MAX_AMOUNT));
        if (!rowTag.contains(TAG_EGGS, Tag.TAG_LIST)) {
            return row;
        }

        ListTag eggsTag = rowTag.getList(TAG_EGGS, Tag.TAG_COMPOUND);
        // If two entries name the same slot, the later one wins.
        for (int index = 0; index < eggsTag.size(); index++) {
            CompoundTag eggTag = eggsTag.getCompound(index);
            int slot = eggTag.getInt(TAG_SLOT);
            // An entry is skipped if its slot is outside 0-2 or it has no item compound. A missing
            // Slot reads as 0.
            if (slot < PRIMARY_EGG_SLOT || slot > SECOND_ALTERNATIVE_EGG_SLOT || !eggTag.contains(TAG_ITEM, Tag.TAG_COMPOUND)) {
                continue;
            }

            ItemStack egg = ItemStack.parseOptional(registries, eggTag.getCompound(TAG_ITEM));
            if (!egg.isEmpty()) {
                egg.setCount(1);
            }
            row.setEgg(slot, egg);
        }
        return row;
    }

    private static CompoundTag writeWave(RaidMakerWaveData wave, HolderLookup.Provider registries) {
        CompoundTag waveTag = new CompoundTag();
        ListTag rowsTag = new ListTag();
        int rowCount = Math.min(wave.getRows().size(), MAX_ROWS_PER_WAVE);
        for (int rowIndex = 0; rowIndex < rowCount; rowIndex++) {
            rowsTag.add(writeRow(wave.getRows().get(rowIndex), registries));
        }
        waveTag.put(TAG_ROWS, rowsTag);
        return waveTag;
    }

    private static CompoundTag writeRow(RaidMakerRowData row, HolderLookup.Provider registries) {
        CompoundTag rowTag = new CompoundTag();
        ListTag eggsTag = new ListTag();

        rowTag.putInt(TAG_AMOUNT, Mth.clamp(row.getAmount(), 0, MAX_AMOUNT));

        for (int slot = PRIMARY_EGG_SLOT; slot <= SECOND_ALTERNATIVE_EGG_SLOT; slot++) {
            ItemStack egg = row.getEgg(slot);
            if (egg.isEmpty()) {
                continue;
            }

            ItemStack saved = egg.copy();
            saved.setCount(1);
            CompoundTag eggTag = new CompoundTag();
            eggTag.putInt(TAG_SLOT, slot);
            // save needs a non-empty stack, which the isEmpty check above ensures.
            eggTag.put(TAG_ITEM, saved.save(registries));
            eggsTag.add(eggTag);
        }

        if (!eggsTag.isEmpty()) {
            rowTag.put(TAG_EGGS, eggsTag);
        }
        return rowTag;
    }

    private static RaidMakerRowData getRow(RaidMakerConfiguration config, int waveIndex, int rowIndex) {
        RaidMakerWaveData wave = config.getWave(waveIndex);
        return wave == null ? null : wave.getRow(rowIndex);
    }

    /**
     * A null name becomes "". A 40-character name keeps only its first 32 characters.
     */
    private static String trimTeamName(String teamName) {
        if (teamName == null) {
            return "";
        }
        return teamName.length() <= MAX_TEAM_NAME_LENGTH ? teamName : teamName.substring(0, MAX_TEAM_NAME_LENGTH);
    }
}
