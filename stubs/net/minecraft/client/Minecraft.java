// Stands in for Minecraft 1.21.1; not part of the mod.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;

import java.awt.image.BufferedImage;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.RenderGuiEvent;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;

/** The client: it opens screens, draws frames and passes input on, posting NeoForge's events on the way. */
public class Minecraft {
    private static Minecraft instance;
    public LocalPlayer player;
    public Screen screen;
    public MultiPlayerGameMode gameMode;
    public final Options options = new Options();
    public final Font font = new Font();
    private final SoundManager soundManager = new SoundManager();
    /**
     * The GUI-scaled size is fixed at 427 x 240 here; the game derives it from the window and the
     * GUI scale.
     */
    private final Window window = new Window(427, 240);
    private final Level level = new Level(true);
    private BufferedImage lastFrame;
    /** The input's state: the mouse in GUI coordinates and the modifier keys held. */
    public double mouseX;
    public double mouseY;
    public boolean shiftDown;
    public boolean controlDown;

    public Minecraft() {
        instance = this;
    }

    public static Minecraft getInstance() {
        return instance;
    }

    public SoundManager getSoundManager() {
        return soundManager;
    }

    public Window getWindow() {
        return window;
    }

    public BufferedImage getLastFrame() {
        return lastFrame;
    }

    public void setScreen(Screen newScreen) {
        if (newScreen != null) {
            ScreenEvent.Opening opening = NeoForge.EVENT_BUS.post(new ScreenEvent.Opening(screen, newScreen));
            if (opening.isCanceled()) {
                return;
            }
            newScreen = opening.getNewScreen();
        }
        if (screen != null) {
            NeoForge.EVENT_BUS.post(new ScreenEvent.Closing(screen));
        }
        // The old screen gets no removed() call here, as it would in the game.
        screen = newScreen;
        if (newScreen != null) {
            newScreen.added();
            newScreen.init(this, window.getGuiScaledWidth(), window.getGuiScaledHeight());
        }
    }

    /**
     * Frames are drawn into a new image that is kept for getLastFrame; the game renders with
     * OpenGL.
     */
    public void renderFrame() {
        lastFrame = new BufferedImage(window.getGuiScaledWidth(), window.getGuiScaledHeight(), BufferedImage.TYPE_INT_ARGB);
        GuiGraphics guiGraphics = new GuiGraphics(lastFrame);
        guiGraphics.fill(0, 0, window.getGuiScaledWidth(), window.getGuiScaledHeight(), 0xFF3B5E2B);
        Screen current = screen;
        if (current == null) {
            NeoForge.EVENT_BUS.post(new RenderGuiEvent.Post(guiGraphics));
        } else {
            current.render(guiGraphics, (int) mouseX, (int) mouseY, 1.0F);
            NeoForge.EVENT_BUS.post(new ScreenEvent.Render.Post(current, guiGraphics, (int) mouseX, (int) mouseY, 1.0F));
        }
    }

    public void mousePressed(int button) {
        Screen current = screen;
        if (current != null && !NeoForge.EVENT_BUS.post(new ScreenEvent.MouseButtonPressed.Pre(current, mouseX, mouseY, button)).isCanceled()) {
            current.mouseClicked(mouseX, mouseY, button);
        }
    }

    public void mouseReleased(int button) {
        Screen current = screen;
        if (current != null && !NeoForge.EVENT_BUS.post(new ScreenEvent.MouseButtonReleased.Pre(current, mouseX, mouseY, button)).isCanceled()) {
            current.mouseReleased(mouseX, mouseY, button);
        }
    }

    public void mouseScrolled(double scrollY) {
        Screen current = screen;
        if (current != null && !NeoForge.EVENT_BUS.post(new ScreenEvent.MouseScrolled.Pre(current, mouseX, mouseY, scrollY)).isCanceled()) {
            current.mouseScrolled(mouseX, mouseY, 0.0, scrollY);
        }
    }

    public void keyPressed(int keyCode) {
        Screen current = screen;
        // The scan code is always 0 here, and only shift and control set modifier bits; the game
        // passes GLFW's values for both.
        int modifiers = (shiftDown ? 1 : 0) | (controlDown ? 2 : 0);
        if (current == null) {
            if (player != null && options.keyInventory.matches(keyCode, 0)) {
                setScreen(new InventoryScreen(player));
            }
        } else if (!NeoForge.EVENT_BUS.post(new ScreenEvent.KeyPressed.Pre(current, keyCode, 0)).isCanceled()) {
            current.keyPressed(keyCode, 0, modifiers);
        }
    }

    public void joinWorld(LocalPlayer player) {
        this.player = player;
        this.gameMode = new MultiPlayerGameMode();
        NeoForge.EVENT_BUS.post(new EntityJoinLevelEvent(player, level));
    }

    public void disconnect() {
        setScreen(null);
        NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut());
        this.player = null;
        this.gameMode = null;
    }
}
