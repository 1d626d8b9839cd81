// Stand-in for Minecraft's SignBlockEntity: a sign's text on both sides and the one player allowed to edit it.
package net.minecraft.world.level.block.entity;

import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class SignBlockEntity extends BlockEntity {
    private SignText frontText = new SignText();
    private SignText backText = new SignText();
    private UUID playerWhoMayEdit;

    public SignBlockEntity(BlockPos pos, BlockState state) {
        this(BlockEntityType.SIGN, pos, state);
    }

    public SignBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    public SignText getFrontText() {
        return frontText;
    }

    public UUID getPlayerWhoMayEdit() {
        return playerWhoMayEdit;
    }

    public void setAllowedPlayerEditor(UUID player) {
        this.playerWhoMayEdit = player;
    }

    // What the server's sign-update packet handler does: only the player allowed to edit may set the text.
    public void updateSignText(Player player, boolean front, List<String> lines) {
        if (!player.getUUID().equals(playerWhoMayEdit) || level == null) {
            return;
        }
        SignText text = front ? frontText : backText;
        for (int line = 0; line < Math.min(4, lines.size()); line++) {
            text = text.setMessage(line, Component.literal(lines.get(line)));
        }
        if (front) {
            frontText = text;
        } else {
            backText = text;
        }
        playerWhoMayEdit = null;
        setChanged();
        level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), Block.UPDATE_ALL);
    }

    // Releases the edit lock once its player has left or walked away.
    public static void tick(Level level, BlockPos pos, BlockState state, SignBlockEntity sign) {
        UUID editor = sign.getPlayerWhoMayEdit();
        if (editor != null && level.players().stream().noneMatch(player -> player.getUUID().equals(editor)
                && player.distanceToSqr(pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5) <= 64.0)) {
            sign.setAllowedPlayerEditor(null);
        }
    }
}
