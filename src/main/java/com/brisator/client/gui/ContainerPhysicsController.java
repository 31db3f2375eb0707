/*
 * Turns the player's main inventory slots in container screens into a physics "chamber" where
 * stacks are bodies that fall, collide, merge and can be dragged, thrown, split or dropped with
 * the mouse and keys. Each rendered frame, the background handler recomputes the chamber bounds
 * and draws its panel. The post-render handler then measures cursor motion and the player's fall,
 * feeds both into the shared physics manager, steps it, resolves merges queued by the collision
 * listener and draws items and tooltips. Input handlers turn gestures into ordinary container
 * clicks, so inventory changes go through the game's normal click handling. All state is static,
 * and every handler returns early until hasChamber has been set by updateChamberBounds.
 */
package com.brisator.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import com.brisator.BrisaTor;
import com.brisator.client.particle.InventoryParticleManager;
import com.brisator.config.ModConfig;
import com.brisator.inventory.InventoryPhysicsManager;
import com.brisator.inventory.PhysicalItemStack;
import com.brisator.mixin.AbstractContainerScreenAccessor;
import com.brisator.physics.PhysicsBody;
import com.brisator.physics.PhysicsWorld;
import com.brisator.physics.Vec2;
import com.brisator.sound.ModSounds;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ContainerScreenEvent;
import net.neoforged.neoforge.client.event.ScreenEvent;

@EventBusSubscriber(modid = BrisaTor.MODID, value = Dist.CLIENT)
public class ContainerPhysicsController {
   /**
    * Shared singleton that owns the physics world, the bodies for each stack and the chamber
    * bounds; every handler here reads and steps the same instance.
    */
   private static final InventoryPhysicsManager physicsManager = InventoryPhysicsManager.getInstance();
   /**
    * Owned by this class alone; it is updated and rendered only while particles are enabled, and
    * emptied when a container screen closes.
    */
   private static final InventoryParticleManager particleManager = new InventoryParticleManager();
   /**
    * Filled by the collision callback while physicsManager.update runs and drained by
    * processPendingMerges right after it in the same frame, so stacks are merged and bodies
    * removed outside the collision step itself.
    */
   private static final List<PendingMerge> pendingMerges = new ArrayList<>();
   /**
    * The stack held with the left button, or null. Wherever this is set or cleared, the body's
    * isDragged flag is set to match.
    */
   private static PhysicalItemStack draggedItem = null;
   /**
    * Cursor offset from the body centre in screen axes, captured when the item is grabbed.
    */
   private static final Vec2 dragOffset = new Vec2();
   /**
    * Cursor position at the last rendered frame. It is used both for velocity and as the pointer
    * position when the drop key is pressed, because key events carry no mouse coordinates.
    */
   private static float prevMouseX = 0.0F;
   private static float prevMouseY = 0.0F;
   /**
    * Cursor velocity in pixels per second for the latest frame; the prevMouseVel pair keeps the
    * frame before, so a release can measure how the flick curved.
    */
   private static float mouseVelX = 0.0F;
   private static float mouseVelY = 0.0F;
   private static float prevMouseVelX = 0.0F;
   private static float prevMouseVelY = 0.0F;
   /**
    * Wall-clock time of the previous render, used to derive dt.
    */
   private static long lastFrameTime = System.currentTimeMillis();
   /**
    * Shared by all collision sounds, so a burst of impacts within 60 ms plays only one.
    */
   private static long lastSoundTime = 0L;
   /**
    * Player vertical velocity from the previous frame; landing is detected by comparing it with
    * the current ground state.
    */
   private static double lastFallSpeed = 0.0;
   private static boolean wasOnGround = true;
   /**
    * Chamber rectangle in screen pixels, including a one-pixel border around the hidden slots.
    */
   private static int chamberX;
   private static int chamberY;
   private static int chamberWidth;
   private static int chamberHeight;
   /**
    * False until bounds are computed for the open screen, and reset on close; every input and
    * render handler checks it first.
    */
   private static boolean hasChamber = false;
   /**
    * Ensures the collision listener is installed on the physics world only once for the life of
    * the class.
    */
   private static boolean collisionListenerSetup = false;

   /**
    * The accessor exposes the screen's protected layout fields. Slot coordinates are relative to
    * leftPos/topPos, so screen positions here are always built as leftPos + slot.x and topPos +
    * slot.y.
    */
   public static int getLeftPos(AbstractContainerScreen<?> screen) {
      return ((AbstractContainerScreenAccessor)screen).getLeftPos();
   }

   public static int getTopPos(AbstractContainerScreen<?> screen) {
      return ((AbstractContainerScreenAccessor)screen).getTopPos();
   }

   public static int getImageWidth(AbstractContainerScreen<?> screen) {
      return ((AbstractContainerScreenAccessor)screen).getImageWidth();
   }

   public static int getImageHeight(AbstractContainerScreen<?> screen) {
      return ((AbstractContainerScreenAccessor)screen).getImageHeight();
   }

   /**
    * True only for slots backed by the player's own inventory with container index 9..35, or 0..35
    * when the hotbar is included. The mod switch being off, a null slot or container, no player,
    * or creative/instabuild all return false, which leaves the normal slot grid in place.
    */
   public static boolean shouldHideSlot(Slot slot) {
      if (!ModConfig.CLIENT.enableBrisaTor.get()) return false;
      if (slot != null && slot.container != null) {
         Minecraft mc = Minecraft.getInstance();
         if (mc.player == null) return false;
         if (!mc.player.isCreative() && !mc.player.getAbilities().instabuild) {
            return slot.container == mc.player.getInventory() && slot.getContainerSlot() >= (ModConfig.CLIENT.includeHotbarInBag.get() ? 0 : 9) && slot.getContainerSlot() <= 35;
         } else {
            return false;
         }
      } else {
         return false;
      }
   }

   /**
    * Recomputes the chamber each frame from the hidden slots' bounding box. Example: hidden slots
    * spanning x 8..152 and y 84..120 give maxX 168 and maxY 136; with leftPos 100 and topPos 50,
    * chamberX = 100+8-1 = 107, width = 168-8+2 = 162, chamberY = 133, height = 136-84+2 = 54.
    * Returns false and clears hasChamber when the mod is off, there is no player, the player is
    * creative, or too few slots qualify.
    */
   public static boolean updateChamberBounds(AbstractContainerScreen<?> screen) {
      if (!ModConfig.CLIENT.enableBrisaTor.get()) {
         hasChamber = false;
         return false;
      }
      Minecraft mc = Minecraft.getInstance();
      if (mc.player != null && !mc.player.isCreative() && !mc.player.getAbilities().instabuild) {
         // Extremes are used as seeds, so the first qualifying slot sets all four bounds.
         int minX = Integer.MAX_VALUE;
         int minY = Integer.MAX_VALUE;
         int maxX = Integer.MIN_VALUE;
         int maxY = Integer.MIN_VALUE;
         int storageSlotCount = 0;

         for (Slot slot : screen.getMenu().slots) {
            if (shouldHideSlot(slot)) {
               storageSlotCount++;
               minX = Math.min(minX, slot.x);
               minY = Math.min(minY, slot.y);
               // Slots are 16 pixels square, so the far edge is the slot origin plus 16.
               maxX = Math.max(maxX, slot.x + 16);
               maxY = Math.max(maxY, slot.y + 16);
            }
         }

         // Fewer than nine hidden slots is treated as no storage area, and the screen is left as
         // it is.
         if (storageSlotCount < 9) {
            hasChamber = false;
            return false;
         }

         chamberX = getLeftPos(screen) + minX - 1;
         chamberY = getTopPos(screen) + minY - 1;
         chamberWidth = maxX - minX + 2;
         chamberHeight = maxY - minY + 2;
         hasChamber = true;
         // Physics bounds sit one pixel inside the drawn border, so bodies rest inside the frame
         // rather than on it.
         physicsManager.updateBounds(chamberX + 1, chamberY + 1, chamberX + chamberWidth - 1, chamberY + chamberHeight - 1);
         // Resets gravity to the configured value; onScreenRenderPost overwrites it again each
         // frame with the fall-adjusted value.
         physicsManager.getPhysicsWorld().gravity.set(0.0F, ModConfig.CLIENT.gravity.get().floatValue());
         // Installed lazily here because the first successful bounds update is the first point at
         // which bodies can collide.
         setupCollisionListener();
         return true;
      } else {
         hasChamber = false;
         return false;
      }
   }

   private static void setupCollisionListener() {
      if (collisionListenerSetup) return;
      collisionListenerSetup = true;
      physicsManager.getPhysicsWorld().setCollisionListener(new PhysicsWorld.CollisionListener() {
         @Override
         public void onCollision(PhysicsBody a, PhysicsBody b, float impactSpeed, Vec2 contactPoint, Vec2 normal) {
            // Only pairs where both bodies carry stacks can merge. The contact point is copied
            // into a new Vec2, so the queued merge keeps its own coordinates.
            if (a.userData instanceof PhysicalItemStack pA && b.userData instanceof PhysicalItemStack pB) {
               // The cooldown is checked here and again when the queue is drained, because it can
               // change between the collision and processing.
               if (ModConfig.CLIENT.enableAutoStacking.get() && pA.mergeCooldown <= 0.0F && pB.mergeCooldown <= 0.0F) {
                  pendingMerges.add(new PendingMerge(pA, pB, new Vec2(contactPoint.x, contactPoint.y)));
               }
            }

            // Mass picks the body whose pitch and particle colour represent the impact; on equal
            // masses, b is chosen.
            PhysicsBody heavier = a.mass > b.mass ? a : b;
            this.playCollisionSound(heavier, impactSpeed);
            // Body-on-body sparks need an impact speed above 60, while wall hits (below) need only
            // 40.
            if (ModConfig.CLIENT.enableParticles.get() && impactSpeed > 60.0F) {
               int col = a.mass > b.mass ? a.particleColor : b.particleColor;
               particleManager.spawnImpactSparks(contactPoint.x, contactPoint.y, normal, impactSpeed, col);
            }
         }

         @Override
         public void onWallCollision(PhysicsBody body, float impactSpeed, Vec2 wallNormal, Vec2 contactPoint) {
            this.playCollisionSound(body, impactSpeed);
            if (ModConfig.CLIENT.enableParticles.get() && impactSpeed > 40.0F) {
               particleManager.spawnImpactSparks(contactPoint.x, contactPoint.y, wallNormal, impactSpeed, body.particleColor);
               // GUI y grows downward, so a normal with y below -0.5 points mostly up, which means
               // the body hit the floor; dust is added only for bodies heavier than 2.5.
               if (wallNormal.y < -0.5F && body.mass > 2.5F) {
                  particleManager.spawnFloorDust(body.pos.x, contactPoint.y, body.width * 1.5F, impactSpeed);
               }
            }
         }

         // Volume grows with speed and mass. Example: speed 140 and mass 4 give a boost of min(1,
         // 2*0.5) = 1, so volume = min(0.95, 140/280 * 1.4) = 0.7. Pitch is the body's modifier
         // times a random 0.85..1.10, and a null body falls back to pitch 1 and boost 0.5.
         private void playCollisionSound(PhysicsBody body, float speed) {
            if (ModConfig.CLIENT.playSounds.get()) {
               long now = System.currentTimeMillis();
               // Both gates must pass: more than 60 ms since the last collision sound and a speed
               // above 30.
               if (now - lastSoundTime > 60L && speed > 30.0F) {
                  lastSoundTime = now;
                  float basePitch = body != null ? body.soundPitchModifier : 1.0F;
                  float pitch = basePitch * (0.85F + (float)Math.random() * 0.25F);
                  float massVolumeBoost = body != null ? (float)Math.min(1.0, Math.sqrt(body.mass) * 0.5) : 0.5F;
                  float volume = Math.min(0.95F, speed / 280.0F * (0.4F + massVolumeBoost));
                  Minecraft.getInstance().getSoundManager().play(SimpleSoundInstance.forUI(ModSounds.ITEM_COLLIDE.get(), pitch, volume));
               }
            }
         }
      });
   }

   /**
    * Maps a player-inventory index to the menu slot that shows it, since clicks need the menu
    * index and the two numberings differ per screen. Returns the first match, or null when there
    * is no player or the menu does not show that index.
    */
   public static Slot findPlayerStorageSlot(AbstractContainerScreen<?> screen, int inventorySlotIndex) {
      Minecraft mc = Minecraft.getInstance();
      if (mc.player == null) return null;

      for (Slot slot : screen.getMenu().slots) {
         if (slot.container == mc.player.getInventory() && slot.getContainerSlot() == inventorySlotIndex) {
            return slot;
         }
      }

      return null;
   }

   @SubscribeEvent
   public static void onRenderContainerBackground(ContainerScreenEvent.Render.Background event) {
      AbstractContainerScreen<?> screen = event.getContainerScreen();
      if (!updateChamberBounds(screen)) return;
      GuiGraphics guiGraphics = event.getGuiGraphics();
      int mouseX = event.getMouseX();
      int mouseY = event.getMouseY();
      // Draws the panel as a gradient fill, one-pixel edges along the top and left in one colour
      // and along the bottom and right in another, then a 5-pixel gradient below the top edge.
      guiGraphics.fillGradient(chamberX, chamberY, chamberX + chamberWidth, chamberY + chamberHeight, 0xFF8E8E8E, 0xFF858585);
      guiGraphics.fill(chamberX, chamberY, chamberX + chamberWidth, chamberY + 1, 0xFF373737);
      guiGraphics.fill(chamberX, chamberY, chamberX + 1, chamberY + chamberHeight, 0xFF373737);
      guiGraphics.fill(chamberX, chamberY + chamberHeight - 1, chamberX + chamberWidth, chamberY + chamberHeight, 0xFFFFFFFF);
      guiGraphics.fill(chamberX + chamberWidth - 1, chamberY, chamberX + chamberWidth, chamberY + chamberHeight, 0xFFFFFFFF);
      guiGraphics.fillGradient(chamberX + 1, chamberY + 1, chamberX + chamberWidth - 1, chamberY + 6, 0x33000000, 0);
      // The hint appears only while holding an item with the cursor outside the container image,
      // the same region where a release drops the item in onMouseButtonReleased. It is drawn 12
      // pixels above the image.
      if (draggedItem != null
         && (mouseX < getLeftPos(screen) || mouseX > getLeftPos(screen) + getImageWidth(screen) || mouseY < getTopPos(screen) || mouseY > getTopPos(screen) + getImageHeight(screen))) {
         Component dropHint = Component.translatable("gui.brisator.drop_hint");
         guiGraphics.drawCenteredString(Minecraft.getInstance().font, dropHint, screen.width / 2, getTopPos(screen) - 12, 0xFF5555);
      }
   }

   @SubscribeEvent
   public static void onScreenRenderPost(ScreenEvent.Render.Post event) {
      if (!(event.getScreen() instanceof AbstractContainerScreen<?> screen)) {
         return;
      } else {
         if (!hasChamber) return;
         Minecraft mc = Minecraft.getInstance();
         if (mc.player == null) return;
         int mouseX = event.getMouseX();
         int mouseY = event.getMouseY();
         float partialTick = event.getPartialTick();
         GuiGraphics guiGraphics = event.getGuiGraphics();
         long now = System.currentTimeMillis();
         // dt is clamped to 1..50 ms. A 200 ms stall steps only 0.05 s, and two frames in the same
         // millisecond still divide by 0.001 rather than zero.
         float dt = Math.min(0.05F, Math.max(0.001F, (now - lastFrameTime) / 1000.0F));
         lastFrameTime = now;
         // Velocity is in pixels per second: a 10-pixel move over 0.02 s gives 500. Acceleration
         // is the change of that velocity over the same dt and feeds the swing torque below.
         float newMouseVelX = (mouseX - prevMouseX) / dt;
         float newMouseVelY = (mouseY - prevMouseY) / dt;
         float mouseAccelX = (newMouseVelX - mouseVelX) / dt;
         float mouseAccelY = (newMouseVelY - mouseVelY) / dt;
         prevMouseVelX = mouseVelX;
         prevMouseVelY = mouseVelY;
         mouseVelX = newMouseVelX;
         mouseVelY = newMouseVelY;
         prevMouseX = mouseX;
         prevMouseY = mouseY;
         if (draggedItem != null) {
            PhysicsBody body = draggedItem.getBody();
            float prevBodyPosX = body.pos.x;
            float prevBodyPosY = body.pos.y;
            // The grab offset is stored in the item's local frame and rotated by the current
            // angle, so the point that was clicked stays under the cursor as the item turns.
            float cos = (float)Math.cos(body.angle);
            float sin = (float)Math.sin(body.angle);
            float grabWorldX = cos * body.localGrabOffset.x - sin * body.localGrabOffset.y;
            float grabWorldY = sin * body.localGrabOffset.x + cos * body.localGrabOffset.y;
            float targetCenterX = mouseX - grabWorldX;
            float targetCenterY = mouseY - grabWorldY;
            // Heavier items trail the cursor more, with a floor of 18 per second. Mass 1 gives 60,
            // so interp = 0.96 at dt 0.016. Mass 16 gives 15, which is raised to 18, so interp =
            // 0.288.
            float followSpeed = Math.max(18.0F, 60.0F / (float)Math.sqrt(body.mass));
            float interp = Math.min(1.0F, followSpeed * dt);
            body.pos.x += (targetCenterX - body.pos.x) * interp;
            body.pos.y += (targetCenterY - body.pos.y) * interp;
            // Velocity comes from the actual displacement this frame, so releasing throws the item
            // with the motion it really had.
            body.vel.set((body.pos.x - prevBodyPosX) / dt, (body.pos.y - prevBodyPosY) / dt);
            // Swing the held item around the grab point from mouse acceleration, plus a bank from sideways motion
            float tauGrab = (grabWorldX * (mouseAccelY + 400.0F) - grabWorldY * mouseAccelX) * 8.0E-5F;
            float bankTorque = -mouseVelX * 0.0035F / (float)Math.sqrt(body.mass);
            float massFactor = 1.0F / (float)Math.sqrt(body.mass);
            // Torque is scaled by 45*dt and damped by 0.85 per sixtieth of a second, which keeps
            // the swing independent of frame rate: at dt 1/30 the damping factor is 0.85² ≈ 0.72.
            body.angularVel += (tauGrab + bankTorque) * (45.0F * dt) * massFactor;
            body.angularVel *= (float)Math.pow(0.85F, dt * 60.0F);
            body.angle += body.angularVel * dt;
            float speed = body.vel.length();
            // Stretches fast-moving held items along x. At speed 520 the stretch is min(0.2,
            // 440/2200) = 0.2, giving squashX 1.2 and squashY 0.9; squashY never drops below 0.8.
            if (speed > 80.0F) {
               float stretch = Math.min(0.2F, (speed - 80.0F) / 2200.0F);
               body.squashX = 1.0F + stretch;
               body.squashY = Math.max(0.8F, 1.0F - stretch * 0.5F);
            }
         }

         Player player = mc.player;
         Vec3 currentMovement = player.getDeltaMovement();
         double currentVy = currentMovement.y;
         // While the player falls, items inside feel lighter
         float inertialLift = 0.0F;
         // Lift applies only when falling faster than 0.05 per tick. A vertical velocity of -0.5
         // gives a lift of 600, which is subtracted from the configured gravity.
         if (currentVy < -0.05) {
            inertialLift = (float)(Math.abs(currentVy) * 1200.0);
         }

         boolean onGround = player.onGround();
         // A landing is the first frame on the ground after a frame that was falling faster than
         // 0.15. Example: -0.5 gives an impact of 400, capped at 650. Each body is kicked upward
         // (negative y) by impact/sqrt(mass) times a random 0.8..1.3, with random sideways push
         // and spin.
         if (onGround && !wasOnGround && lastFallSpeed < -0.15) {
            float impact = (float)Math.min(650.0, Math.abs(lastFallSpeed) * 800.0);

            for (PhysicalItemStack pItem : physicsManager.getPhysicalItems()) {
               float massFactor = 1.0F / (float)Math.sqrt(pItem.getBody().mass);
               pItem.getBody().vel.y -= impact * massFactor * (0.8F + (float)Math.random() * 0.5F);
               pItem.getBody().vel.x += (float)((Math.random() - 0.5) * impact * massFactor * 0.5);
               pItem.getBody().angularVel += (float)((Math.random() - 0.5) * 12.0 * massFactor);
            }
         }

         // Saved for the next frame's landing test.
         wasOnGround = onGround;
         lastFallSpeed = currentVy;
         float baseGravity = ModConfig.CLIENT.gravity.get().floatValue();
         float dynamicGravity = baseGravity - inertialLift;
         // Replaces the gravity set by updateChamberBounds for this step only; the next bounds
         // update resets it.
         physicsManager.getPhysicsWorld().gravity.set(0.0F, dynamicGravity);
         // No hover target while dragging, so other items show no hover effect under a held one.
         PhysicalItemStack hoveredItem = draggedItem == null ? physicsManager.getPhysicalItemAt(mouseX, mouseY) : null;
         // Sync comes before update, so bodies match any inventory changes from clicks. update
         // fires collision callbacks that fill pendingMerges, and processPendingMerges consumes
         // them before anything is drawn.
         physicsManager.syncWithInventory(player.getInventory(), ModConfig.CLIENT.includeHotbarInBag.get());
         physicsManager.update(dt, hoveredItem);
         processPendingMerges(screen);
         if (ModConfig.CLIENT.enableParticles.get()) {

            for (PhysicalItemStack pItem : physicsManager.getPhysicalItems()) {
               PhysicsBody b = pItem.getBody();
               // Trails appear for bodies faster than 160 px/s, or for the held body when the
               // cursor moves faster than 180 px/s on either axis; a held body's trail follows the
               // cursor velocity.
               if (b.vel.length() > 160.0F || b.isDragged && (Math.abs(mouseVelX) > 180.0F || Math.abs(mouseVelY) > 180.0F)) {
                  particleManager.spawnThrowTrail(b.pos.x, b.pos.y, b.isDragged ? new Vec2(mouseVelX, mouseVelY) : b.vel, b.particleColor);
               }
            }

            particleManager.update(dt, physicsManager.getPhysicsWorld().gravity);
         }

         // Tooltips are drawn after the items, at a higher z, so they cover them.
         renderPhysicalItems(guiGraphics, mouseX, mouseY, partialTick);
         renderTooltips(guiGraphics, mouseX, mouseY);
      }
   }

   /**
    * Draws each non-empty stack at its body position with hover, spawn, merge-pop, drag and squash
    * effects, then the particles on top.
    */
   private static void renderPhysicalItems(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
      List<PhysicalItemStack> items = physicsManager.getPhysicalItems();
      boolean enableHover = ModConfig.CLIENT.enableHoverImpact.get();
      float hoverScaleMult = ModConfig.CLIENT.hoverScale.get().floatValue();
      float hoverMagForce = ModConfig.CLIENT.hoverMagneticForce.get().floatValue();
      Minecraft mc = Minecraft.getInstance();

      for (PhysicalItemStack pItem : items) {
         PhysicsBody body = pItem.getBody();
         ItemStack stack = pItem.getStack();
         if (!stack.isEmpty()) {
            float renderX = body.pos.x;
            float renderY = body.pos.y;
            float renderAngle = body.angle;
            float hoverScale = 1.0F;
            // Hover pull moves only the drawn position, never the body, and is capped at 35% of
            // the distance. Force 6, progress 0.5 and distance 20 give a pull of min(3, 7) = 3
            // pixels toward the cursor.
            if (enableHover && pItem.hoverProgress > 0.001F && !body.isDragged) {
               hoverScale += pItem.hoverProgress * (hoverScaleMult - 1.0F);
               float dx = mouseX - body.pos.x;
               float dy = mouseY - body.pos.y;
               float dist = (float)Math.sqrt(dx * dx + dy * dy);
               // Skips the pull when the cursor is almost at the centre, which avoids dividing by
               // a near-zero distance.
               if (dist > 0.5F) {
                  float pull = Math.min(hoverMagForce * pItem.hoverProgress, dist * 0.35F);
                  renderX += dx / dist * pull;
                  renderY += dy / dist * pull;
                  renderAngle += dx * 0.015F * pItem.hoverProgress;
               }

               if (pItem.hoverProgress > 0.05F) {
                  // Halo alpha goes up to 55 at full hover progress, combined with the RGB bits by
                  // the shift and OR, over a 17-pixel square around the drawn centre.
                  int haloAlpha = (int)(pItem.hoverProgress * 55.0F);
                  int haloColor = haloAlpha << 24 | 0xFFFFFF;
                  guiGraphics.fill((int)(renderX - 8.0F), (int)(renderY - 8.0F), (int)(renderX + 9.0F), (int)(renderY + 9.0F), haloColor);
               }
            }

            PoseStack poseStack = guiGraphics.pose();
            poseStack.pushPose();
            // Held items are drawn at z 300, above resting items at 100 and below tooltips at 400.
            poseStack.translate(renderX, renderY, body.isDragged ? 300.0F : 100.0F);
            // Scale is the spawn animation times hover growth, plus a sine bump that peaks at
            // +0.35 when mergePopProgress is 0.5, then times 1.15 while held.
            float scale = pItem.getSpawnAnimation() * hoverScale;
            if (pItem.mergePopProgress > 0.0F) {
               scale += (float)Math.sin(pItem.mergePopProgress * Math.PI) * 0.35F;
            }

            if (body.isDragged) scale *= 1.15F;
            if (scale != 1.0F) poseStack.scale(scale, scale, scale);
            // Squash is applied outside the rotation, so the stretch follows screen axes rather
            // than the item's own axes.
            poseStack.scale(body.squashX, body.squashY, 1.0F);
            // Rotation sits in an inner pose, so the count and bar decorations drawn after popPose
            // are scaled and squashed but not rotated.
            poseStack.pushPose();
            poseStack.mulPose(Axis.ZP.rotation(renderAngle));
            guiGraphics.renderItem(stack, -8, -8);
            poseStack.popPose();
            guiGraphics.renderItemDecorations(mc.font, stack, -8, -8);
            poseStack.popPose();
         }
      }

      if (ModConfig.CLIENT.enableParticles.get()) particleManager.render(guiGraphics);
   }

   /**
    * Shows the held item's tooltip if there is one; otherwise shows the tooltip of the item under
    * the cursor.
    */
   private static void renderTooltips(GuiGraphics guiGraphics, int mouseX, int mouseY) {
      Minecraft mc = Minecraft.getInstance();
      if (draggedItem != null) {
         PoseStack pose = guiGraphics.pose();
         pose.pushPose();
         // z 400 puts the tooltip above held items, which are drawn at 300.
         pose.translate(0.0F, 0.0F, 400.0F);
         guiGraphics.renderTooltip(mc.font, draggedItem.getStack(), mouseX, mouseY);
         pose.popPose();
      } else {
         PhysicalItemStack hoveredItem = physicsManager.getPhysicalItemAt(mouseX, mouseY);
         if (hoveredItem != null && !hoveredItem.getStack().isEmpty()) {
            PoseStack pose = guiGraphics.pose();
            pose.pushPose();
            pose.translate(0.0F, 0.0F, 400.0F);
            guiGraphics.renderTooltip(mc.font, hoveredItem.getStack(), mouseX, mouseY);
            pose.popPose();
         }
      }
   }

   /**
    * Resolves the collisions queued during this frame's physics step by merging matching stacks
    * through container clicks.
    */
   private static void processPendingMerges(AbstractContainerScreen<?> screen) {
      // The queue is emptied when stacking is off, so entries queued before the option changed do
      // not run later.
      if (!ModConfig.CLIENT.enableAutoStacking.get() || pendingMerges.isEmpty()) {
         pendingMerges.clear();
      } else {
         // Iterates a snapshot and clears the live list first, so the loop never walks a list that
         // is being changed.
         List<PendingMerge> toProcess = new ArrayList<>(pendingMerges);
         pendingMerges.clear();

         for (PendingMerge merge : toProcess) {
            PhysicalItemStack pA = merge.itemA;
            PhysicalItemStack pB = merge.itemB;
            Vec2 contactPoint = merge.contactPoint;
            if (pA != null && pB != null && pA != pB) {
               // An earlier entry in this batch may have removed one of these items, and the same
               // pair can be queued several times in one step. These membership and cooldown
               // checks skip such stale entries.
               if (physicsManager.getPhysicalItems().contains(pA) && physicsManager.getPhysicalItems().contains(pB)) {
                  if (pA.mergeCooldown <= 0.0F && pB.mergeCooldown <= 0.0F) {
                     ItemStack stackA = pA.getStack();
                     ItemStack stackB = pB.getStack();
                     // Both stacks must be non-empty, the same item with the same components, and
                     // stackable, and at least one must be below the maximum.
                     if (!stackA.isEmpty() && !stackB.isEmpty() && ItemStack.isSameItemSameComponents(stackA, stackB) && stackA.isStackable()) {
                        int maxCount = stackA.getMaxStackSize();
                        if (stackA.getCount() < maxCount || stackB.getCount() < maxCount) {
                           // A held item always receives; otherwise the larger stack does
                           PhysicalItemStack target;
                           PhysicalItemStack source;
                           if (pA.getBody().isDragged) {
                              target = pA;
                              source = pB;
                           } else if (pB.getBody().isDragged) {
                              target = pB;
                              source = pA;
                           } else if (pA.getStack().getCount() >= pB.getStack().getCount()) {
                              target = pA;
                              source = pB;
                           } else {
                              target = pB;
                              source = pA;
                           }

                           // Example with max 64: a target of 40 and a source of 30 give space 24,
                           // so 24 move and the source keeps 6. A source of 20 moves entirely, so
                           // its body is removed below.
                           int targetCount = target.getStack().getCount();
                           int sourceCount = source.getStack().getCount();
                           int space = maxCount - targetCount;
                           if (space > 0) {
                              int toTransfer = Math.min(space, sourceCount);
                              if (toTransfer > 0) {
                                 // Counts on the physical items are not changed here; the clicks
                                 // move items in the real inventory, and syncWithInventory below
                                 // brings the bodies in line.
                                 mergeItemsClientSide(screen, source.getSlotIndex(), target.getSlotIndex());
                                 target.triggerMergePop();
                                 source.triggerMergePop();
                                 if (ModConfig.CLIENT.enableParticles.get()) {
                                    particleManager.spawnMergeBurst(contactPoint.x, contactPoint.y, target.getBody().particleColor);
                                 }

                                 if (ModConfig.CLIENT.playSounds.get()) {
                                    float pitch = 1.25F + (float)Math.random() * 0.15F;
                                    Minecraft.getInstance().getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.ITEM_PICKUP, pitch, 0.45F));
                                 }

                                 // When the source is fully absorbed its body is removed; if it
                                 // was held, the drag passes to the target so the player keeps
                                 // holding the merged stack.
                                 if (sourceCount <= toTransfer) {
                                    if (source == draggedItem) {
                                       draggedItem = target;
                                       target.getBody().isDragged = true;
                                    }

                                    physicsManager.removePhysicalItem(source);
                                 }

                                 Minecraft mc = Minecraft.getInstance();
                                 if (mc.player != null) {
                                    // Re-syncs after each merge, so the bodies follow the
                                    // inventory before the next queued entry is checked.
                                    physicsManager.syncWithInventory(mc.player.getInventory(), ModConfig.CLIENT.includeHotbarInBag.get());
                                 }
                              }
                           }
                        }
                     }
                  }
               }
            }
         }
      }
   }

   /**
    * Three PICKUP clicks: take the source stack, put it on the target, and if anything is left on
    * the cursor, put it back on the source. For 30 onto 40 of 64, 24 land on the target and 6
    * return. It does nothing if either index is not shown in the menu.
    */
   private static void mergeItemsClientSide(AbstractContainerScreen<?> screen, int sourceInventorySlot, int targetInventorySlot) {
      Minecraft mc = Minecraft.getInstance();
      if (mc.gameMode != null && mc.player != null) {
         int containerId = screen.getMenu().containerId;
         Slot sourceSlot = findPlayerStorageSlot(screen, sourceInventorySlot);
         Slot targetSlot = findPlayerStorageSlot(screen, targetInventorySlot);
         if (sourceSlot == null || targetSlot == null) return;
         mc.gameMode.handleInventoryMouseClick(containerId, sourceSlot.index, 0, ClickType.PICKUP, mc.player);
         mc.gameMode.handleInventoryMouseClick(containerId, targetSlot.index, 0, ClickType.PICKUP, mc.player);
         if (!screen.getMenu().getCarried().isEmpty()) {
            mc.gameMode.handleInventoryMouseClick(containerId, sourceSlot.index, 0, ClickType.PICKUP, mc.player);
         }
      }
   }

   @SubscribeEvent
   public static void onMouseButtonPressed(ScreenEvent.MouseButtonPressed.Pre event) {
      if (!(event.getScreen() instanceof AbstractContainerScreen<?> screen)) {
         return;
      } else {
         if (!hasChamber) return;
         float mx = (float)event.getMouseX();
         float my = (float)event.getMouseY();
         int button = event.getButton();
         // The event is cancelled so the screen does not also act on a slot it has hidden.
         if (!screen.getMenu().getCarried().isEmpty() && mx >= chamberX && mx <= chamberX + chamberWidth && my >= chamberY && my <= chamberY + chamberHeight) {
            depositCarriedItem(screen, button);
            event.setCanceled(true);
         } else if (button == 0) {
            PhysicalItemStack clicked = physicsManager.getPhysicalItemAt(mx, my);
            if (clicked != null) {
               // Shift-left sends QUICK_MOVE for the item's hidden slot, the same as
               // shift-clicking that slot in the normal grid.
               if (Screen.hasShiftDown()) {
                  Slot slot = findPlayerStorageSlot(screen, clicked.getSlotIndex());
                  if (slot != null && Minecraft.getInstance().gameMode != null && Minecraft.getInstance().player != null) {
                     Minecraft.getInstance()
                        .gameMode
                        .handleInventoryMouseClick(screen.getMenu().containerId, slot.index, 0, ClickType.QUICK_MOVE, Minecraft.getInstance().player);
                     if (ModConfig.CLIENT.playSounds.get()) {
                        Minecraft.getInstance().getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.ITEM_PICKUP, 1.15F, 0.45F));
                     }
                  }

                  event.setCanceled(true);
               } else {
                  // Converts the cursor offset into the item's local frame with the inverse
                  // rotation. At angle π/2, a cursor 4 pixels right of centre gives local (0, -4);
                  // the forward rotation in onScreenRenderPost maps that back to (4, 0).
                  draggedItem = clicked;
                  PhysicsBody body = clicked.getBody();
                  body.isDragged = true;
                  float dx = mx - body.pos.x;
                  float dy = my - body.pos.y;
                  float cos = (float)Math.cos(-body.angle);
                  float sin = (float)Math.sin(-body.angle);
                  body.localGrabOffset.set(dx * cos - dy * sin, dx * sin + dy * cos);
                  dragOffset.set(dx, dy);
                  if (ModConfig.CLIENT.playSounds.get()) {
                     float pitch = 1.15F * body.soundPitchModifier;
                     Minecraft.getInstance().getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.ITEM_PICKUP, pitch, 0.35F));
                  }

                  event.setCanceled(true);
               }
            }
         } else if (button == 1) {
            PhysicalItemStack clicked = physicsManager.getPhysicalItemAt(mx, my);
            // Splitting needs at least two items; a single item falls through to the screen
            // uncancelled.
            if (clicked != null && clicked.getStack().getCount() > 1) {
               splitStackClientSide(screen, clicked.getSlotIndex());
               if (ModConfig.CLIENT.playSounds.get()) {
                  float pitch = 1.3F * clicked.getBody().soundPitchModifier;
                  Minecraft.getInstance().getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.UI_BUTTON_CLICK.value(), pitch, 0.4F));
               }

               event.setCanceled(true);
            }
         }
      }
   }

   /**
    * Chooses the first hidden slot holding the same item below its maximum, and stops there;
    * otherwise it takes the first empty hidden slot. If neither exists, nothing is clicked,
    * although the caller still cancels the event.
    */
   private static void depositCarriedItem(AbstractContainerScreen<?> screen, int button) {
      Minecraft mc = Minecraft.getInstance();
      if (mc.gameMode != null && mc.player != null) {
         if (!screen.getMenu().getCarried().isEmpty()) {
            int containerId = screen.getMenu().containerId;
            ItemStack carried = screen.getMenu().getCarried();
            Slot targetSlot = null;

            for (Slot slot : screen.getMenu().slots) {
               if (shouldHideSlot(slot)) {
                  ItemStack item = slot.getItem();
                  if (item.isEmpty()) {
                     if (targetSlot == null) targetSlot = slot;
                  } else if (ItemStack.isSameItemSameComponents(item, carried) && item.getCount() < item.getMaxStackSize()) {
                     targetSlot = slot;
                     break;
                  }
               }
            }

            if (targetSlot != null) {
               // Passes button 1 through, so a right click acts on the chosen slot as a right
               // click would.
               int clickButton = button == 1 ? 1 : 0;
               mc.gameMode.handleInventoryMouseClick(containerId, targetSlot.index, clickButton, ClickType.PICKUP, mc.player);
               if (ModConfig.CLIENT.playSounds.get()) {
                  Minecraft.getInstance().getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.ITEM_PICKUP, 1.0F, 0.4F));
               }
            }
         }
      }
   }

   /**
    * Right-click PICKUP on the source, then a left click on the first empty player-inventory slot
    * with index up to 35 other than the source. This search includes the hotbar whatever
    * includeHotbarInBag says. Without a free slot, no click is sent.
    */
   private static void splitStackClientSide(AbstractContainerScreen<?> screen, int inventorySlot) {
      Minecraft mc = Minecraft.getInstance();
      if (mc.gameMode != null && mc.player != null) {
         int containerId = screen.getMenu().containerId;
         Slot sourceSlot = findPlayerStorageSlot(screen, inventorySlot);
         if (sourceSlot == null) return;
         Slot freeSlot = null;

         for (Slot slot : screen.getMenu().slots) {
            if (slot.container == mc.player.getInventory() && slot.getContainerSlot() <= 35 && slot.getItem().isEmpty() && slot.index != sourceSlot.index) {
               freeSlot = slot;
               break;
            }
         }

         if (freeSlot != null) {
            mc.gameMode.handleInventoryMouseClick(containerId, sourceSlot.index, 1, ClickType.PICKUP, mc.player);
            mc.gameMode.handleInventoryMouseClick(containerId, freeSlot.index, 0, ClickType.PICKUP, mc.player);
         }
      }
   }

   @SubscribeEvent
   public static void onMouseButtonReleased(ScreenEvent.MouseButtonReleased.Pre event) {
      if (!(event.getScreen() instanceof AbstractContainerScreen<?> screen)) {
         return;
      } else {
         if (!hasChamber) return;
         if (event.getButton() == 0 && draggedItem != null) {
            float mx = (float)event.getMouseX();
            float my = (float)event.getMouseY();
            PhysicsBody body = draggedItem.getBody();
            // Cleared first, so the body moves freely in the next physics step, whichever branch
            // runs.
            body.isDragged = false;
            boolean handled = false;
            Slot hoveredSlot = findHoveredSlot(screen, mx, my);
            if (hoveredSlot != null) {
               boolean shift = Screen.hasShiftDown();
               // Shift is passed as singleItem, which makes the drop onto the slot a right-click
               // PICKUP.
               transferItemClientSide(screen, draggedItem.getSlotIndex(), hoveredSlot, shift);
               handled = true;
            }

            if (!handled
               && (
                  mx < getLeftPos(screen)
                     || mx > getLeftPos(screen) + getImageWidth(screen)
                     || my < getTopPos(screen)
                     || my > getTopPos(screen) + getImageHeight(screen)
               )) {
               // Shift or Control passes dropAll, so the whole stack is thrown; otherwise a single
               // item is.
               boolean shiftOrCtrl = Screen.hasShiftDown() || Screen.hasControlDown();
               dropItemClientSide(screen, draggedItem.getSlotIndex(), shiftOrCtrl);
               if (ModConfig.CLIENT.playSounds.get()) {
                  float pitch = 0.95F * body.soundPitchModifier;
                  Minecraft.getInstance().getSoundManager().play(SimpleSoundInstance.forUI(ModSounds.ITEM_TOSS.get(), pitch, 0.8F));
               }

               handled = true;
            }

            if (!handled) {
               body.vel.set(body.vel.x * 0.95F, body.vel.y * 0.95F);
               // Curve spin is the cross product of the last two cursor velocities. A flick that
               // went from (0, 500) to (500, 0) px/s gives 500*500 * 1.5e-5 = 3.75 rad/s. Mass is
               // floored at 0.4 before the square root, which caps the factor at about 1.58.
               float curveSpin = (mouseVelX * prevMouseVelY - mouseVelY * prevMouseVelX) * 1.5E-5F;
               float massRotFactor = 1.0F / (float)Math.sqrt(Math.max(0.4F, body.mass));
               body.angularVel = (body.angularVel + curveSpin) * massRotFactor;
               body.angularVel += (float)((Math.random() - 0.5) * 3.0 * massRotFactor);
               if (ModConfig.CLIENT.playSounds.get()) {
                  float pitch = 0.9F * body.soundPitchModifier + (float)Math.random() * 0.2F;
                  Minecraft.getInstance().getSoundManager().play(SimpleSoundInstance.forUI(ModSounds.ITEM_TOSS.get(), pitch, 0.5F));
               }
            }

            draggedItem = null;
            event.setCanceled(true);
         }
      }
   }

   /**
    * Returns the first slot not hidden by the chamber whose 16-pixel square contains the point, or
    * null; hidden slots are skipped, so they never receive a drop.
    */
   private static Slot findHoveredSlot(AbstractContainerScreen<?> screen, double mouseX, double mouseY) {
      for (Slot slot : screen.getMenu().slots) {
         if (!shouldHideSlot(slot)) {
            int x = getLeftPos(screen) + slot.x;
            int y = getTopPos(screen) + slot.y;
            if (mouseX >= x && mouseX < x + 16 && mouseY >= y && mouseY < y + 16) {
               return slot;
            }
         }
      }

      return null;
   }

   /**
    * Same three-click pattern as mergeItemsClientSide, but the target is any menu slot. Dropping
    * onto the slot the stack came from does nothing, and leftovers go back to the origin slot.
    */
   private static void transferItemClientSide(AbstractContainerScreen<?> screen, int fromInventorySlot, Slot targetSlot, boolean singleItem) {
      Minecraft mc = Minecraft.getInstance();
      if (mc.gameMode != null && mc.player != null) {
         int containerId = screen.getMenu().containerId;
         Slot fromSlot = findPlayerStorageSlot(screen, fromInventorySlot);
         if (fromSlot != null && fromSlot.index != targetSlot.index) {
            int fromMenuSlot = fromSlot.index;
            int targetMenuSlot = targetSlot.index;
            mc.gameMode.handleInventoryMouseClick(containerId, fromMenuSlot, 0, ClickType.PICKUP, mc.player);
            int button = singleItem ? 1 : 0;
            mc.gameMode.handleInventoryMouseClick(containerId, targetMenuSlot, button, ClickType.PICKUP, mc.player);
            if (!screen.getMenu().getCarried().isEmpty()) {
               mc.gameMode.handleInventoryMouseClick(containerId, fromMenuSlot, 0, ClickType.PICKUP, mc.player);
            }
         }
      }
   }

   /**
    * THROW with button 1 drops the whole stack, and with button 0 a single item, matching the
    * game's drop-key behaviour in containers.
    */
   private static void dropItemClientSide(AbstractContainerScreen<?> screen, int inventorySlot, boolean dropAll) {
      Minecraft mc = Minecraft.getInstance();
      if (mc.gameMode != null && mc.player != null) {
         int containerId = screen.getMenu().containerId;
         Slot slot = findPlayerStorageSlot(screen, inventorySlot);
         if (slot != null) {
            int button = dropAll ? 1 : 0;
            mc.gameMode.handleInventoryMouseClick(containerId, slot.index, button, ClickType.THROW, mc.player);
         }
      }
   }

   @SubscribeEvent
   public static void onMouseScrolled(ScreenEvent.MouseScrolled.Pre event) {
      if (!(event.getScreen() instanceof AbstractContainerScreen)) {
         return;
      } else {
         if (!hasChamber) return;
         if (draggedItem != null) {
            draggedItem.getBody().angle += (float)(event.getScrollDeltaY() * 0.25);
            event.setCanceled(true);
         }
      }
   }

   @SubscribeEvent
   public static void onKeyPressed(ScreenEvent.KeyPressed.Pre event) {
      if (!(event.getScreen() instanceof AbstractContainerScreen<?> screen)) {
         return;
      } else {
         if (!hasChamber) return;
         Minecraft mc = Minecraft.getInstance();
         if (mc.options.keyDrop.matches(event.getKeyCode(), event.getScanCode())) {
            PhysicalItemStack target = draggedItem != null ? draggedItem : physicsManager.getPhysicalItemAt(prevMouseX, prevMouseY);
            if (target != null) {
               boolean ctrl = Screen.hasControlDown();
               dropItemClientSide(screen, target.getSlotIndex(), ctrl);
               if (ModConfig.CLIENT.playSounds.get()) {
                  float pitch = 0.95F * target.getBody().soundPitchModifier;
                  mc.getSoundManager().play(SimpleSoundInstance.forUI(ModSounds.ITEM_TOSS.get(), pitch, 0.8F));
               }

               target.getBody().isDragged = false;
               draggedItem = null;
               event.setCanceled(true);
               return;
            }
         }

         // Left arrow / A and right arrow / D rotate the held item
         if (draggedItem != null) {
            // Each press turns the held item by 0.2 rad; other keys are passed through to the
            // screen.
            if (event.getKeyCode() != 263 && event.getKeyCode() != 65) {
               if (event.getKeyCode() == 262 || event.getKeyCode() == 68) {
                  draggedItem.getBody().angle += 0.2F;
                  event.setCanceled(true);
               }
            } else {
               draggedItem.getBody().angle -= 0.2F;
               event.setCanceled(true);
            }
         }
      }
   }

   @SubscribeEvent
   public static void onScreenClosing(ScreenEvent.Closing event) {
      if (event.getScreen() instanceof AbstractContainerScreen) {
         physicsManager.saveAllPositions();
         particleManager.clear();
         if (draggedItem != null) draggedItem.getBody().isDragged = false;
         draggedItem = null;
         hasChamber = false;
      }
   }

   /**
    * Immutable record of one colliding pair and its contact point, queued by the collision
    * listener and consumed once by processPendingMerges.
    */
   private static class PendingMerge {
      final PhysicalItemStack itemA;
      final PhysicalItemStack itemB;
      final Vec2 contactPoint;

      PendingMerge(PhysicalItemStack itemA, PhysicalItemStack itemB, Vec2 contactPoint) {
         this.itemA = itemA;
         this.itemB = itemB;
         this.contactPoint = contactPoint;
      }
   }
}
