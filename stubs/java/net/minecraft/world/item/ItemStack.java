/*
 * Stand-in for Minecraft's item stack (not the real game): an item, a count and data components.
 */
package net.minecraft.world.item;

import it.unimi.dsi.fastutil.objects.Object2IntOpenHashMap;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.minecraft.world.level.Level;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(Items.AIR, 0);

    private final Item item;
    /**
     * Every stack starts with this map empty; in the game, a stack also carries its item's default
     * components.
     */
    private final Map<DataComponentType<?>, Object> components = new HashMap<>();
    private int count;

    public ItemStack(Item item) {
        this(item, 1);
    }

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
    }

    public Item getItem() {
        return this.isEmpty() ? Items.AIR : this.item;
    }

    public boolean isEmpty() {
        return this.item == Items.AIR || this.count <= 0;
    }

    public int getCount() {
        return this.count;
    }

    public void shrink(int amount) {
        this.count -= amount;
    }

    @SuppressWarnings("unchecked")
    public <T> T getOrDefault(DataComponentType<? extends T> type, T defaultValue) {
        return this.components.containsKey(type) ? (T) this.components.get(type) : defaultValue;
    }

    @SuppressWarnings("unchecked")
    public <T> T set(DataComponentType<? super T> type, T value) {
        return (T) this.components.put(type, value);
    }

    public ItemEnchantments getEnchantments() {
        return this.getOrDefault(DataComponents.ENCHANTMENTS, ItemEnchantments.EMPTY);
    }

    public void enchant(Holder<Enchantment> enchantment, int level) {
        Object2IntOpenHashMap<Holder<Enchantment>> levels = new Object2IntOpenHashMap<>();
        for (var entry : this.getEnchantments().entrySet()) {
            levels.put(entry.getKey(), entry.getIntValue());
        }
        // Any earlier level is replaced, lower or higher; the game's enchant keeps the higher of
        // the two.
        levels.put(enchantment, level);
        this.set(DataComponents.ENCHANTMENTS, new ItemEnchantments(levels));
    }

    public int getUseDuration(LivingEntity entity) {
        return this.getItem().getUseDuration(this, entity);
    }

    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        return this.getItem().use(level, player, hand);
    }

    public void onUseTick(Level level, LivingEntity entity, int remainingUseTicks) {
        this.getItem().onUseTick(level, entity, this, remainingUseTicks);
    }

    public void releaseUsing(Level level, LivingEntity entity, int timeLeft) {
        this.getItem().releaseUsing(this, level, entity, timeLeft);
    }
}
