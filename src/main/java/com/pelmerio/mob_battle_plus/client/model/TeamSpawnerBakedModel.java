/*
 * Wraps an item's baked model so that, when TeamSpawnerData finds a model item on the stack, the
 * item is drawn with that other item's model and a forced enchantment glint. Quads, lighting,
 * particle icon and transforms all come from the wrapped model; only the overrides differ. When an
 * item is rendered, resolve reads the model item, then takes one of two paths. If there is no
 * model item, or it is the stack's own item, the wrapped model's own overrides are used. Otherwise
 * it looks up and resolves the model item's model.
 */
package com.pelmerio.mob_battle_plus.client.model;

import com.pelmerio.mob_battle_plus.common.tools.team_spawner.TeamSpawnerData;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.renderer.block.model.ItemOverrides;
import net.minecraft.client.renderer.block.model.ItemTransforms;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

public class TeamSpawnerBakedModel implements BakedModel {
    private final BakedModel original;
    private final ItemOverrides overrides;

    public TeamSpawnerBakedModel(BakedModel original) {
        this.original = original;
        // One overrides object is made per wrapper and is reused for every stack drawn through it;
        // it keeps its own reference to the wrapped model for the fallback path.
        this.overrides = new TeamSpawnerItemOverrides(original);
    }

    @Override
    public List<BakedQuad> getQuads(@Nullable BlockState state, @Nullable Direction direction, RandomSource random) {
        return this.original.getQuads(state, direction, random);
    }
    @Override public boolean useAmbientOcclusion() { return this.original.useAmbientOcclusion(); }
    @Override public boolean isGui3d() { return this.original.isGui3d(); }
    @Override public boolean usesBlockLight() { return this.original.usesBlockLight(); }
    @Override public boolean isCustomRenderer() { return this.original.isCustomRenderer(); }
    @Override public TextureAtlasSprite getParticleIcon() { return this.original.getParticleIcon(); }
    @Override public ItemTransforms getTransforms() { return this.original.getTransforms(); }
    @Override public ItemOverrides getOverrides() { return this.overrides; }

    private static class TeamSpawnerItemOverrides extends ItemOverrides {
        private final BakedModel original;

        private TeamSpawnerItemOverrides(BakedModel original) {
            this.original = original;
        }

        /**
         * This edits a copy, so the stack passed in stays unchanged when the glint is set.
         */
        private static ItemStack createGlintStack(ItemStack stack) {
            ItemStack copy = stack.copy();
            copy.set(DataComponents.ENCHANTMENT_GLINT_OVERRIDE, true);
            return copy;
        }

        @Override
        public BakedModel resolve(BakedModel model, ItemStack stack, @Nullable ClientLevel level, @Nullable LivingEntity entity, int seed) {
            // Registries come from the client's current level, not from the level argument, which
            // may be null here.
            ItemStack modelStack = TeamSpawnerData.getModelItem(stack, Minecraft.getInstance().level.registryAccess());

            if (modelStack.isEmpty()) {
                return resolveOriginal(stack, level, entity, seed);
            }

            // When the model item is this same item, the plain wrapped model is used, with no
            // glint and no second model lookup.
            if (modelStack.is(stack.getItem())) {
                return resolveOriginal(stack, level, entity, seed);
            }

            ItemStack glintStack = createGlintStack(modelStack);
            // The glint copy is what gets passed on, so the model lookup and override resolution
            // both see the glint component.
            BakedModel modelStackModel = Minecraft.getInstance().getItemRenderer().getModel(glintStack, level, entity, seed);
            BakedModel resolvedModel = modelStackModel.getOverrides().resolve(modelStackModel, glintStack, level, entity, seed);
            // A null resolve result means no override applied, so the looked-up model is used as
            // is.
            return resolvedModel == null ? modelStackModel : resolvedModel;
        }

        private BakedModel resolveOriginal(ItemStack stack, @Nullable ClientLevel level, @Nullable LivingEntity entity, int seed) {
            // The wrapped model's own overrides still apply here, and a null result falls back to
            // the unchanged wrapped model.
            BakedModel resolvedOriginal = this.original.getOverrides().resolve(this.original, stack, level, entity, seed);
            return resolvedOriginal == null ? this.original : resolvedOriginal;
        }
    }
}
