package com.pelmerio.mob_battle_plus.common.tools.raid_maker;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.util.Mth;
import net.minecraft.world.item.ItemStack;

/**
 * Handles persistence of Raid Maker configuration data (team name, wave layout,
 * row amounts, and egg slots) to a {@link CompoundTag}.
 *
 * <p>Note: {@link RaidMakerData} provides a higher-level API that reads/writes
 * the configuration from/to item NBT under a dedicated key. This class
 * operates at the pure {@link RaidMakerConfiguration} level.</p>
 */
public final class RaidMakerConfigurationCodec {
    /**
     * These key strings are the same as those in RaidMakerData, so both classes read and write one
     * row, wave and egg layout. This codec writes no Version key.
     */
    private static final String TAG_TEAM_NAME = "TeamName";
    private static final String TAG_WAVES = "Waves";
    private static final String TAG_ROWS = "Rows";
    private static final String TAG_AMOUNT = "Amount";
    private static final String TAG_EGGS = "Eggs";
    private static final String TAG_SLOT = "Slot";
    private static final String TAG_ITEM = "Item";

    /**
     * Serializes a {@link RaidMakerConfiguration} to a {@link CompoundTag}.
     *
     * @param configuration the configuration to save
     * @param registries    holder lookup provider for item serialization
     * @return the serialized NBT data
     */
    public static CompoundTag save(RaidMakerConfiguration configuration, HolderLookup.Provider registries) {
        CompoundTag tag = new CompoundTag();
        tag.putString(TAG_TEAM_NAME, configuration.getTeamName());

        ListTag wavesTag = new ListTag();
        for (RaidMakerWaveData wave : configuration.getWaves()) {
            CompoundTag waveTag = new CompoundTag();
            ListTag rowsTag = new ListTag();
            for (RaidMakerRowData row : wave.getRows()) {
                CompoundTag rowTag = new CompoundTag();
                // The amount is clamped to 0-99 (RaidMakerData.MAX_AMOUNT), so a row holding 150
                // is saved as 99 and one holding -5 as 0.
                rowTag.putInt(TAG_AMOUNT, Mth.clamp(row.getAmount(), 0, RaidMakerData.MAX_AMOUNT));

                ListTag eggsTag = new ListTag();
                // There are three egg slots, matching RaidMakerData.EGG_SLOTS_PER_ROW.
                for (int eggIndex = 0; eggIndex < RaidMakerData.EGG_SLOTS_PER_ROW; eggIndex++) {
                    ItemStack egg = row.getEgg(eggIndex);
                    if (!egg.isEmpty()) {
                        // The copy keeps the count change below from altering the stack still held
                        // by the row.
                        ItemStack saveEgg = egg.copy();
                        saveEgg.setCount(1);
                        CompoundTag eggEntry = new CompoundTag();
                        // Empty slots are skipped, so each entry records its own slot. If only
                        // slot 2 is filled, the list has one entry with Slot 2.
                        eggEntry.putInt(TAG_SLOT, eggIndex);
                        eggEntry.put(TAG_ITEM, saveEgg.saveOptional(registries));
                        eggsTag.add(eggEntry);
                    }
                }

                // A row with no eggs gets no Eggs key at all, and load treats a missing key as
                // three empty slots.
                if (!eggsTag.isEmpty()) {
                    rowTag.put(TAG_EGGS, eggsTag);
                }

                rowsTag.add(rowTag);
            }

            waveTag.put(TAG_ROWS, rowsTag);
            wavesTag.add(waveTag);
        }

        tag.put(TAG_WAVES, wavesTag);
        return tag;
    }

    /**
     * Deserializes a {@link RaidMakerConfiguration} from a {@link CompoundTag}.
     *
     * @param tag        the NBT data to load
     * @param registries holder lookup provider for item deserialization
     * @return the loaded configuration
     */
    public static RaidMakerConfiguration load(CompoundTag tag, HolderLookup.Provider registries) {
        RaidMakerConfiguration configuration = new RaidMakerConfiguration();
        configuration.setTeamName(tag.getString(TAG_TEAM_NAME));

        // A list whose elements have another type reads as empty.
        if (tag.contains(TAG_WAVES, Tag.TAG_LIST)) {
            ListTag wavesTag = tag.getList(TAG_WAVES, Tag.TAG_COMPOUND);
            // Only the first 256 waves are loaded, and any others are dropped.
            int waveCount = Math.min(wavesTag.size(), RaidMakerData.ABSOLUTE_MAX_WAVES);

            for (int waveIndex = 0; waveIndex < waveCount; waveIndex++) {
                CompoundTag waveTag = wavesTag.getCompound(waveIndex);
                RaidMakerWaveData wave = new RaidMakerWaveData();

                if (waveTag.contains(TAG_ROWS, Tag.TAG_LIST)) {
                    ListTag rowsTag = waveTag.getList(TAG_ROWS, Tag.TAG_COMPOUND);
                    // Only the first MAX_ROWS_PER_WAVE rows of a wave are loaded.
                    int rowCount = Math.min(rowsTag.size(), RaidMakerData.MAX_ROWS_PER_WAVE);

                    for (int rowIndex = 0; rowIndex < rowCount; rowIndex++) {
                        CompoundTag rowTag = rowsTag.getCompound(rowIndex);
                        RaidMakerRowData row = new RaidMakerRowData();
                        row.setAmount(Mth.clamp(rowTag.getInt(TAG_AMOUNT), 0, RaidMakerData.MAX_AMOUNT));

                        if (rowTag.contains(TAG_EGGS, Tag.TAG_LIST)) {
                            ListTag eggsTag = rowTag.getList(TAG_EGGS, Tag.TAG_COMPOUND);
                            // If two entries name the same slot, the later one overwrites the
                            // earlier.
                            for (int eggEntryIndex = 0; eggEntryIndex < eggsTag.size(); eggEntryIndex++) {
                                CompoundTag eggEntry = eggsTag.getCompound(eggEntryIndex);
                                int slot = eggEntry.getInt(TAG_SLOT);
                                // An entry is skipped if its slot is outside 0-2 or it has no item
                                // compound. A missing Slot reads as 0.
                                if (slot < 0 || slot >= RaidMakerData.EGG_SLOTS_PER_ROW || !eggEntry.contains(TAG_ITEM, Tag.TAG_COMPOUND)) {
                                    continue;
                                }

                                ItemStack egg = ItemStack.parseOptional(registries, eggEntry.getCompound(TAG_ITEM));
                                if (!egg.isEmpty()) {
                                    // The egg is forced to a single item, whatever count the data
                                    // held.
                                    egg.setCount(1);
                                }
                                row.setEgg(slot, egg);
                            }
                        }

                        wave.getRows().add(row);
                    }
                }

                configuration.getWaves().add(wave);
            }
        }

        // The result always has at least one wave. Unlike RaidMakerData.read, this wave gets no
        // row.
        if (configuration.getWaves().isEmpty()) {
            RaidMakerWaveData wave = new RaidMakerWaveData();
            configuration.getWaves().add(wave);
        }

        return configuration;
    }

    private RaidMakerConfigurationCodec() {
    }
}
