/*
 * Draws a paged four-by-four grid of tracked dinosaurs inside the PaleoPad screen. Each card shows
 * a name, a small posed model, and health, hunger and thirst bars, and the card under the mouse
 * gets a tooltip. The list is read from the DinoPediaApp on every render, and opening the app or
 * clicking the Refresh label sends a refresh request to the server. Model entities are created
 * once per dinosaur UUID and reused, then re-synced to the latest age, sex and variant each frame.
 * That cache is emptied on init and whenever the page changes.
 */
package net.gallavo.jurassicreborn.client.screens.paleopad;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.gallavo.jurassicreborn.client.render.entity.animation.EntityAnimation;
import net.gallavo.jurassicreborn.client.screens.PaleoPadScreen;
import net.gallavo.jurassicreborn.common.entities.DinosaurEntity;
import net.gallavo.jurassicreborn.common.network.Network;
import net.gallavo.jurassicreborn.common.network.RequestDinoPediaRefreshPacket;
import net.gallavo.jurassicreborn.common.paleopad.App;
import net.gallavo.jurassicreborn.common.paleopad.DinoPediaApp;

public class DinoPediaGuiApp extends GuiApp {
	private static final ResourceLocation TEXTURE =
		ResourceLocation.fromNamespaceAndPath("jurassicreborn", "textures/gui/paleo_pad/apps/dinopedia.png");

	private static final int COLUMNS = 4;
	private static final int ROWS = 4;
	/**
	 * Sixteen cards per page.
	 */
	private static final int PAGE_SIZE = COLUMNS * ROWS;
	private static final int CARD_WIDTH = 54;
	private static final int CARD_HEIGHT = 30;
	private static final int CARD_GAP_X = 2;
	private static final int CARD_GAP_Y = 2;

	/**
	 * Display-only entities keyed by tracked dinosaur UUID, so a model entity is not built again
	 * every frame.
	 */
	private final Map<UUID, DinosaurEntity> displayEntities = new HashMap<>();
	/**
	 * Zero-based page index; it can point past the end after the list shrinks, which render
	 * corrects by clamping.
	 */
	private int page;

	public DinoPediaGuiApp(App app) {
		super(app);
	}

	@Override
	public void render(GuiGraphics graphics, int mouseX, int mouseY, Screen screen, float partialTicks) {
		int screenLeft = screen.width / 2 - 115;
		int screenTop = 65;
		PaleoPadScreen paleoPadScreen = (PaleoPadScreen) screen;
		DinoPediaApp dinoPediaApp = (DinoPediaApp) app;

		List<DinoPediaApp.TrackedDinosaur> dinosaurs = dinoPediaApp.getDinosaurs();
		// Ceiling division: 17 dinosaurs give (17 + 15) / 16 = 2 pages, and an empty list still
		// counts as 1 page so the footer reads "1 / 1".
		int pageCount = Math.max(1, (dinosaurs.size() + PAGE_SIZE - 1) / PAGE_SIZE);
		// Keeps a stale index valid, e.g. page 2 falls back to 1 when the list drops from 40 to 20
		// entries.
		page = Mth.clamp(page, 0, pageCount - 1);

		paleoPadScreen.drawScaledText(graphics, "Dinosaur Health Tracker", screenLeft + 5, screenTop + 3, 0.75F, 0xFFFFFF);
		paleoPadScreen.drawScaledText(graphics, "Refresh", screenLeft + 184, screenTop + 3, 0.7F, 0xB8E8FF);

		int start = page * PAGE_SIZE;
		int end = Math.min(start + PAGE_SIZE, dinosaurs.size());
		DinoPediaApp.TrackedDinosaur hovered = null;

		for (int index = start; index < end && index < dinosaurs.size(); index++) {
			int localIndex = index - start;
			int column = localIndex % COLUMNS;
			int row = localIndex / COLUMNS;
			// Cards sit on a 56 by 32 pitch; local index 5 is column 1, row 1, so x = left + 60
			// and y = top + 50.
			int x = screenLeft + 4 + column * (CARD_WIDTH + CARD_GAP_X);
			int y = screenTop + 18 + row * (CARD_HEIGHT + CARD_GAP_Y);
			DinoPediaApp.TrackedDinosaur dinosaur = dinosaurs.get(index);
			renderCard(graphics, paleoPadScreen, dinosaur, x, y, partialTicks);
			// The hit test is half-open and cards do not overlap, so at most one card matches.
			if (mouseX >= x && mouseX < x + CARD_WIDTH && mouseY >= y && mouseY < y + CARD_HEIGHT) {
				hovered = dinosaur;
			}
		}

		// The click band in mouseClicked spans top + 145 to top + 159, which covers this text row.
		int footerY = screenTop + 148;
		if (page > 0) {
			paleoPadScreen.drawScaledText(graphics, "<", screenLeft + 7, footerY, 1.0F, 0xFFFFFF);
		}
		if (page < pageCount - 1) {
			paleoPadScreen.drawScaledText(graphics, ">", screenLeft + 218, footerY, 1.0F, 0xFFFFFF);
		}
		paleoPadScreen.drawCenteredScaledText(graphics, (page + 1) + " / " + pageCount, screenLeft + 115, footerY, 0.75F, 0xFFFFFF);

		if (dinosaurs.isEmpty()) {
			paleoPadScreen.drawCenteredScaledText(
				graphics,
				"Install a tracking implant, then right-click the dinosaur with a PaleoPad.",
				screenLeft + 115, screenTop + 72, 0.62F, 0xFFFFFF);
		}

		// The tooltip is drawn after every card and the footer so it sits on top of them.
		if (hovered != null) {
			graphics.renderComponentTooltip(
				Minecraft.getInstance().font,
				buildTooltip(hovered),
				mouseX, mouseY);
		}
	}

	private void renderCard(GuiGraphics graphics, PaleoPadScreen paleoPadScreen, DinoPediaApp.TrackedDinosaur dinosaur,
	                        int x, int y, float partialTicks) {
		// The carcass state wins over the loaded state, so a dead dinosaur always gets the red
		// card.
		int panelColor = dinosaur.carcass ? 0xB0502020 : dinosaur.loaded ? 0xA0203038 : 0xA02A2A2A;
		int borderColor = dinosaur.carcass ? 0xFFE06060 : dinosaur.loaded ? 0xFF90D8F0 : 0xFF777777;
		graphics.fill(x, y, x + CARD_WIDTH, y + CARD_HEIGHT, panelColor);
		graphics.fill(x, y, x + CARD_WIDTH, y + 1, borderColor);
		graphics.fill(x, y + CARD_HEIGHT - 1, x + CARD_WIDTH, y + CARD_HEIGHT, borderColor);
		graphics.fill(x, y, x + 1, y + CARD_HEIGHT, borderColor);
		graphics.fill(x + CARD_WIDTH - 1, y, x + CARD_WIDTH, y + CARD_HEIGHT, borderColor);

		String name = displayName(dinosaur);
		// Names longer than 13 characters become 12 characters plus an ellipsis, so the result is
		// still 13 characters.
		if (name.length() > 13) {
			name = name.substring(0, 12) + "\u2026";
		}
		int nameColor = dinosaur.carcass ? 0xFF8888 : 0xFFFFFF;
		paleoPadScreen.drawScaledText(graphics, name, x + 3, y + 2, 0.55F, nameColor);

		DinosaurEntity display = getDisplayEntity(dinosaur);
		if (display != null) {
			// The clip keeps the model in the card's left strip (x + 1 to x + 25), so large models
			// cannot spill over the bars.
			graphics.enableScissor(x + 1, y + 7, x + 25, y + CARD_HEIGHT - 1);
			renderDinosaur(graphics.pose(), x + 13, y + 27, display, partialTicks);
			graphics.disableScissor();
		} else {
			paleoPadScreen.drawCenteredScaledText(graphics, "?", x + 13, y + 15, 1.0F, 0xAAAAAA);
		}

		// Bars run from x + 25 to x + 51, inside the 54-pixel card border.
		int barX = x + 25;
		int barWidth = 26;
		drawBar(graphics, barX, y + 10, barWidth, dinosaur.health, dinosaur.maxHealth, 0xFFB74A4A);
		drawBar(graphics, barX, y + 16, barWidth, dinosaur.hunger, dinosaur.maxHunger, 0xFF9A765C);
		drawBar(graphics, barX, y + 22, barWidth, dinosaur.thirst, dinosaur.maxThirst, 0xFF4A76C9);

		paleoPadScreen.drawScaledText(graphics, "H", x + 22, y + 9, 0.42F, 0xFFFFFF);
		paleoPadScreen.drawScaledText(graphics, "F", x + 22, y + 15, 0.42F, 0xFFFFFF);
		paleoPadScreen.drawScaledText(graphics, "W", x + 22, y + 21, 0.42F, 0xFFFFFF);

		// DEAD takes priority; LAST marks a reading that is not live.
		if (dinosaur.carcass) {
			paleoPadScreen.drawScaledText(graphics, "DEAD", x + 37, y + 26, 0.42F, 0xFF9A9A);
		} else if (!dinosaur.loaded) {
			paleoPadScreen.drawScaledText(graphics, "LAST", x + 37, y + 26, 0.38F, 0xAAAAAA);
		}
	}

	private void drawBar(GuiGraphics graphics, int x, int y, int width, float value, float maxValue, int color) {
		graphics.fill(x, y, x + width, y + 3, 0xFF161616);
		// The inner track is width - 2 pixels. With width 26, a value of 30 out of 60 gives
		// round(0.5 * 24) = 12 pixels. A max of zero or below gives an empty bar instead of
		// dividing, and the clamp keeps negative or over-max values inside the track.
		int fill = maxValue <= 0.0F ? 0 : Mth.clamp(Math.round((value / maxValue) * (width - 2)), 0, width - 2);
		if (fill > 0) {
			graphics.fill(x + 1, y + 1, x + 1 + fill, y + 2, color);
		}
	}

	private DinosaurEntity getDisplayEntity(DinoPediaApp.TrackedDinosaur dinosaur) {
		DinosaurEntity cached = displayEntities.get(dinosaur.uuid);
		if (cached != null) {
			// A cached entity is updated on every call because a refresh can change these tracked
			// values.
			cached.setAge(dinosaur.age);
			cached.setMale(dinosaur.male);
			cached.setVariant(dinosaur.variant);
			cached.setAnimation(EntityAnimation.IDLE.get());
			cached.setAnimationTick(0);
			cached.refreshDimensions();
			return cached;
		}

		// Creating an entity needs a client level. A null result shows "?" and caches nothing, so
		// creation is tried again next frame.
		if (mc.level == null) {
			return null;
		}

		// An unparsable type id yields no model.
		ResourceLocation entityId = ResourceLocation.tryParse(dinosaur.entityType);
		if (entityId == null) {
			return null;
		}

		EntityType<?> entityType = BuiltInRegistries.ENTITY_TYPE.get(entityId);
		if (entityType == null) {
			return null;
		}

		Entity entity = entityType.create(mc.level);
		// Only DinosaurEntity types are shown; any other created entity is discarded.
		if (!(entity instanceof DinosaurEntity dinosaurEntity)) {
			return null;
		}

		dinosaurEntity.setupDisplay(dinosaur.male);
		dinosaurEntity.setAge(dinosaur.age);
		dinosaurEntity.setVariant(dinosaur.variant);
		dinosaurEntity.setAnimation(EntityAnimation.IDLE.get());
		dinosaurEntity.setAnimationTick(0);
		dinosaurEntity.setNoAi(true);
		dinosaurEntity.refreshDimensions();
		// Yaw, body and head all get the same 180 degrees so the head lines up with the body.
		dinosaurEntity.setYRot(180.0F);
		dinosaurEntity.yBodyRot = 180.0F;
		dinosaurEntity.yHeadRot = 180.0F;
		// The entity is cached only after it is fully set up.
		displayEntities.put(dinosaur.uuid, dinosaurEntity);
		return dinosaurEntity;
	}

	private void renderDinosaur(PoseStack poseStack, int x, int y, DinosaurEntity entity, float partialTicks) {
		EntityRenderDispatcher dispatcher = Minecraft.getInstance().getEntityRenderDispatcher();
		// Height is floored at 0.75 and the scale is 13 / height, clamped to 1.2..10. A height of
		// 2 gives 6.5, a height of 1 gives 13 capped to 10, and a height of 20 gives 0.65 raised
		// to 1.2.
		float height = (float) Math.max(0.75D, entity.getBbHeight());
		float scale = (float) Mth.clamp(13.0D / height, 1.2D, 10.0D);
		poseStack.pushPose();
		// A Z offset of 80 puts the model in front of the card fill.
		poseStack.translate(x, y, 80.0F);
		// Mirroring X and turning 180 degrees about Z together flip only Y, which stands the model
		// upright in GUI space, where Y grows downward.
		poseStack.scale(-scale, scale, scale);
		poseStack.mulPose(Axis.ZP.rotationDegrees(180.0F));
		poseStack.mulPose(Axis.YP.rotationDegrees(180.0F));
		// The shadow flag is on the shared dispatcher, so it is turned back on after drawing.
		dispatcher.setRenderShadow(false);
		// Full packed light, so models are lit the same wherever the dinosaur is.
		dispatcher.render(entity, 0.0D, 0.0D, 0.0D, 0.0F, partialTicks, poseStack,
			Minecraft.getInstance().renderBuffers().bufferSource(), LightTexture.FULL_BRIGHT);
		// Flushing now draws the model while this pose and the card's scissor are still active.
		Minecraft.getInstance().renderBuffers().bufferSource().endBatch();
		dispatcher.setRenderShadow(true);
		poseStack.popPose();
	}

	private List<Component> buildTooltip(DinoPediaApp.TrackedDinosaur dinosaur) {
		List<Component> lines = new ArrayList<>();
		lines.add(Component.literal(displayName(dinosaur)));
		lines.add(Component.literal("Health: " + formatPercent(dinosaur.health, dinosaur.maxHealth)));
		lines.add(Component.literal("Hunger: " + formatPercent(dinosaur.hunger, dinosaur.maxHunger)));
		lines.add(Component.literal("Thirst: " + formatPercent(dinosaur.thirst, dinosaur.maxThirst)));
		lines.add(Component.literal(dinosaur.loaded ? "Status: Live reading" : "Status: Last known reading"));
		// Locale.ROOT keeps the number format the same for every user locale, and %.0f rounds each
		// coordinate to a whole block.
		lines.add(Component.literal(String.format(Locale.ROOT,
			"Last position: %.0f, %.0f, %.0f", dinosaur.x, dinosaur.y, dinosaur.z)));
		if (dinosaur.carcass) {
			// A null or blank cause is shown as "Unknown cause".
			String cause = (dinosaur.deathCause == null || dinosaur.deathCause.isBlank())
				? "Unknown cause"
				: dinosaur.deathCause;
			lines.add(Component.literal("Cause of death: " + cause));
		}
		return lines;
	}

	// A missing or blank name is shown as "Unknown".
	private static String displayName(DinoPediaApp.TrackedDinosaur dinosaur) {
		return dinosaur.name == null || dinosaur.name.isBlank() ? "Unknown" : dinosaur.name;
	}

	private String formatPercent(float value, float maxValue) {
		// For example, 15 of 20 gives 75%, and a max of zero gives 0%.
		int percent = maxValue <= 0.0F ? 0 : Mth.clamp(Math.round((value * 100.0F) / maxValue), 0, 100);
		return percent + "%";
	}

	@Override
	public void actionPerformed(Button button) {
	}

	@Override
	public void mouseClicked(double mouseX, double mouseY, Screen screen) {
		int screenLeft = screen.width / 2 - 115;
		int screenTop = 65;
		// The page count is not stored, so it is derived again from the current list.
		int pageCount = Math.max(1, (((DinoPediaApp) app).getDinosaurs().size() + PAGE_SIZE - 1) / PAGE_SIZE);

		// Bounds are inclusive, and returning here stops a Refresh click from also paging.
		if (mouseX >= screenLeft + 180 && mouseX <= screenLeft + 228
			&& mouseY >= screenTop && mouseY <= screenTop + 14) {
			Network.sendToServer(new RequestDinoPediaRefreshPacket());
			return;
		}

		int footerY = screenTop + 145;
		if (mouseY >= footerY && mouseY <= footerY + 14) {
			if (mouseX >= screenLeft && mouseX <= screenLeft + 28 && page > 0) {
				page--;
				// Changing page drops the previous page's model entities.
				displayEntities.clear();
			} else if (mouseX >= screenLeft + 202 && mouseX <= screenLeft + 230 && page < pageCount - 1) {
				page++;
				displayEntities.clear();
			}
		}
	}

	@Override
	public void init() {
		// Reopening always starts on the first page with an empty model cache.
		page = 0;
		displayEntities.clear();
		if (mc.player != null) {
			Network.sendToServer(new RequestDinoPediaRefreshPacket());
		}
	}

	@Override
	public ResourceLocation getTexture(Screen screen) {
		return TEXTURE;
	}
}
