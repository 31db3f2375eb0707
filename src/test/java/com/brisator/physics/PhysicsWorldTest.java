/*
 * Checks PhysicsWorld.update on 10 by 10 bodies: gravity moves free bodies but not dragged ones,
 * and a long step counts as one frame. Floor and walls bounce bodies back and report each impact
 * to the listener. A body at rest on the floor settles onto its nearest side, and bodies added or
 * removed from a listener during an update take effect only after it.
 */
package com.brisator.physics;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class PhysicsWorldTest {
    private final PhysicsWorld world = new PhysicsWorld();

    /**
     * Adds a 10 by 10 body centred at (x, y).
     */
    private PhysicsBody add(float x, float y) {
        PhysicsBody body = new PhysicsBody(x, y, 10, 10);
        world.addBody(body);
        return body;
    }

    @Test
    void gravityPullsFreeBodiesButNotHeldOnesAndALongStepCountsAsOneFrame() {
        PhysicsBody free = add(50, 50);
        PhysicsBody held = add(150, 50);
        held.isDragged = true;
        // A 5 s step advances like one 0.016 s frame: 600 * 0.016 = 9.6 of downward speed.
        world.update(5.0F);
        assertEquals(600 * 0.016, free.vel.y, 0.1);
        assertTrue(free.pos.y > 50);
        assertEquals(50, held.pos.y);
        assertEquals(0, held.vel.y);
    }

    @Test
    void theFloorAndWallsBounceBodiesBackWithTheirRestitutionAndReportTheImpact() {
        // Gravity off, so only the given speeds reach the bounds.
        world.gravity.set(0, 0);
        List<Vec2> impacts = new ArrayList<>();
        world.setCollisionListener(new PhysicsWorld.CollisionListener() {
            @Override
            public void onCollision(PhysicsBody a, PhysicsBody b, float impactSpeed, Vec2 contactPoint, Vec2 normal) {
            }

            @Override
            public void onWallCollision(PhysicsBody body, float impactSpeed, Vec2 normal, Vec2 contactPoint) {
                impacts.add(normal);
            }
        });
        PhysicsBody falling = add(100, 190);
        // Heading into the floor at 400 with restitution 0.5, it bounces back at -200.
        falling.vel.set(0, 400);
        falling.restitution = 0.5F;
        PhysicsBody left = add(10, 100);
        // The side bodies keep default restitution and come back at a quarter of 400, so 100.
        left.vel.set(-400, 0);
        PhysicsBody right = add(190, 100);
        right.vel.set(400, 0);
        world.update(0.016F);
        assertEquals(-200, falling.vel.y, 2);
        // Each body is held at least 7.5 px inside the floor at 200 and the walls at 0 and 200.
        assertTrue(falling.pos.y <= 200 - 7.5F);
        assertEquals(100, left.vel.x, 1);
        assertTrue(left.pos.x >= 7.5F);
        assertEquals(-100, right.vel.x, 1);
        assertTrue(right.pos.x <= 200 - 7.5F);
        // One wall impact is reported for each of the three bodies.
        assertEquals(3, impacts.size(), "reached in the third sub-step, each is reported");
    }

    @Test
    void aBodyRestingOnTheFloorTurnsOntoItsNearestSide() {
        // 192.5 is 7.5 above the floor at 200, so both start resting.
        PhysicsBody tilted = add(50, 192.5F);
        tilted.angle = 0.4F;
        PhysicsBody upright = add(150, 192.5F);
        upright.angle = 1.2F;
        // 300 frames of 0.016 s, about 4.8 s, give them time to settle.
        for (int frame = 0; frame < 300; frame++) {
            world.update(0.016F);
        }
        assertEquals(0, tilted.angle, 0.05);
        // 0.4 is nearer 0 and 1.2 nearer pi / 2, about 1.571, so each settles on the side it is
        // closer to.
        assertEquals(Math.PI / 2, upright.angle, 0.05);
    }

    @Test
    void bodiesAddedOrRemovedDuringAnUpdateJoinOrLeaveAfterIt() {
        PhysicsBody stays = add(100, 100);
        // Centres 5 apart overlap, so the first update calls onCollision.
        PhysicsBody leaves = add(105, 100);
        PhysicsBody joins = new PhysicsBody(20, 20, 10, 10);
        world.setCollisionListener(new PhysicsWorld.CollisionListener() {
            @Override
            public void onCollision(PhysicsBody a, PhysicsBody b, float impactSpeed, Vec2 contactPoint, Vec2 normal) {
                world.removeBody(leaves);
                world.addBody(joins);
            }

            @Override
            public void onWallCollision(PhysicsBody body, float impactSpeed, Vec2 normal, Vec2 contactPoint) {
            }
        });
        world.update(0.016F);
        // After the update the removed body is gone and the added one comes after the body that
        // stayed.
        assertEquals(List.of(stays, joins), world.getBodies());
    }
}
