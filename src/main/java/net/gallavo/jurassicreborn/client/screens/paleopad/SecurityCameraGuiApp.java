/*
 * Shows registered security cameras in the PaleoPad as a paged four-by-four grid. Each card shows
 * the camera's name, its X and Z coordinates, and a status dot, with a tooltip on hover. Clicking
 * a card asks the server to start viewing that camera by dimension and position. Opening the app
 * or clicking Refresh asks the server for an updated list. Grid geometry is written out in both
 * render and mouseClicked, so a layout change must be made in both places.
 */
package net.gallavo.jurassicreborn.client.screens.paleopad;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.gallavo.jurassicreborn.client.screens.PaleoPadScreen;
import net.gallavo.jurassicreborn.common.network.BeginSecurityCameraViewPacket;
import net.gallavo.jurassicreborn.common.network.Network;
import net.gallavo.jurassicreborn.common.network.RequestSecurityCameraRefreshPacket;
import net.gallavo.jurassicreborn.common.paleopad.App;
import net.gallavo.jurassicreborn.common.paleopad.SecurityCameraApp;

public class SecurityCameraGuiApp extends GuiApp {
	private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("jurassicreborn", "textures/gui/paleo_pad/apps/security_camera.png");

	private int page;

	public SecurityCameraGuiApp(App app) {
		super(app);
	}

	@Override
	public void render(GuiGraphics graphics, int mouseX, int mouseY, Screen screen, float partialTicks) {
		int left = screen.width / 2 - 115;
		int top = 65;
		PaleoPadScreen pad = (PaleoPadScreen) screen;
		List<SecurityCameraApp.TrackedCamera> cameras = ((SecurityCameraApp) app).getCameras();
		// Ceiling division with 16 cameras per page; an empty list still counts as one page.
		int pages = Math.max(1, (cameras.size() + 15) / 16);
		page = Mth.clamp(page, 0, pages - 1);

		pad.drawScaledText(graphics, "Refresh", left + 183, top + 1, 0.75F, 0xFFFFFF);

		int start = page * 16;
		int end = Math.min(start + 16, cameras.size());
		for (int index = start; index < end; index++) {
			SecurityCameraApp.TrackedCamera camera = cameras.get(index);
			int local = index - start;
			// The card pitch is 56 by 30 and cards are 52 by 27, so local index 6 lands at left +
			// 116, top + 45.
			int x = left + 4 + local % 4 * 56;
			int y = top + 15 + local / 4 * 30;
			boolean hovered = mouseX >= x && mouseX < x + 52 && mouseY >= y && mouseY < y + 27;
			graphics.fill(x, y, x + 52, y + 27, hovered ? 0xAA505050 : 0xAA252525);
			// The dot is green for a loaded camera and orange otherwise.
			graphics.fill(x + 3, y + 3, x + 6, y + 6, camera.loaded ? 0xFF55FF55 : 0xFFFFAA33);
			String title = trim(camera.name, 8);
			pad.drawCenteredScaledText(graphics, title, x + 26, y + 8, 0.65F, 0xFFFFFF);
			pad.drawCenteredScaledText(graphics, camera.pos.getX() + "," + camera.pos.getZ(), x + 26, y + 18, 0.52F, 0xC8C8C8);
			if (hovered) {
				graphics.renderComponentTooltip(
					Minecraft.getInstance().font,
					List.of(
						Component.literal(camera.name),
						Component.literal(camera.dimension),
						Component.literal("Position: " + camera.pos.getX() + ", " + camera.pos.getY() + ", " + camera.pos.getZ()),
						Component.literal(camera.loaded ? "Loaded" : "Click to load and view")),
					mouseX,
					mouseY);
			}
		}

		if (cameras.isEmpty()) {
			pad.drawCenteredScaledText(graphics, "Right-click a security camera with the PaleoPad to register it.", left + 115, top + 68, 0.65F, 0xC8C8C8);
		}

		int footerY = top + 140;
		pad.drawScaledText(graphics, page > 0 ? "<" : " ", left + 7, footerY, 0.9F, 0xFFFFFF);
		pad.drawCenteredScaledText(graphics, (page + 1) + "/" + pages, left + 115, footerY, 0.7F, 0xFFFFFF);
		pad.drawScaledText(graphics, page < pages - 1 ? ">" : " ", left + 218, footerY, 0.9F, 0xFFFFFF);
	}

	/**
	 * A null or blank name becomes "Camera". Longer names keep max - 1 characters plus an
	 * ellipsis, so with max 8, "NorthGate01" becomes "NorthGa…".
	 */
	private String trim(String value, int max) {
		if (value == null || value.isBlank()) return "Camera";
		return value.length() <= max ? value : value.substring(0, max - 1) + "…";
	}

	@Override
	public void actionPerformed(Button button) {
	}

	@Override
	public void mouseClicked(double mouseX, double mouseY, Screen screen) {
		int left = screen.width / 2 - 115;
		int top = 65;
		List<SecurityCameraApp.TrackedCamera> cameras = ((SecurityCameraApp) app).getCameras();
		int pages = Math.max(1, (cameras.size() + 15) / 16);
		// Refresh is checked first and the click ends there.
		if (mouseX >= left + 178 && mouseX <= left + 230 && mouseY >= top && mouseY <= top + 13) {
			Network.sendToServer(new RequestSecurityCameraRefreshPacket());
			return;
		}
		int start = page * 16;
		int end = Math.min(start + 16, cameras.size());
		for (int index = start; index < end; index++) {
			int local = index - start;
			int x = left + 4 + local % 4 * 56;
			int y = top + 15 + local / 4 * 30;
			if (mouseX >= x && mouseX < x + 52 && mouseY >= y && mouseY < y + 27) {
				SecurityCameraApp.TrackedCamera camera = cameras.get(index);
				// If the dimension text does not parse, the click is still consumed but nothing is
				// sent.
				ResourceLocation dimension = ResourceLocation.tryParse(camera.dimension);
				if (dimension != null) Network.sendToServer(new BeginSecurityCameraViewPacket(dimension, camera.pos));
				return;
			}
		}
		// The click band top + 138 to top + 152 covers the arrows drawn at top + 140.
		int footerY = top + 138;
		if (mouseY >= footerY && mouseY <= footerY + 14) {
			if (mouseX >= left && mouseX <= left + 28 && page > 0) page--;
			else if (mouseX >= left + 202 && mouseX <= left + 230 && page < pages - 1) page++;
		}
	}

	@Override
	public void init() {
		// Opening the app resets to the first page and requests the current camera list.
		page = 0;
		Network.sendToServer(new RequestSecurityCameraRefreshPacket());
	}

	@Override
	public ResourceLocation getTexture(Screen screen) {
		return TEXTURE;
	}
}
